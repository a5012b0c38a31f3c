/*
 * Has no state; receivers match it purely by class.
 */
package com.quavitec.ag.a03.event;

public class ReservedF {
}
