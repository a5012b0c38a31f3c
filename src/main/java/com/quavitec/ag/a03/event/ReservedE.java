/*
 * An empty class whose type is its only information.
 */
package com.quavitec.ag.a03.event;

public class ReservedE {
}
