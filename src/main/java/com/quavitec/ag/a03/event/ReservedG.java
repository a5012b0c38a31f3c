/*
 * Empty event type, told apart from others by class alone.
 */
package com.quavitec.ag.a03.event;

public class ReservedG {
}
