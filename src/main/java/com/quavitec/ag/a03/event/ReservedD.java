/*
 * No fields or methods; its type alone identifies the event.
 */
package com.quavitec.ag.a03.event;

public class ReservedD {
}
