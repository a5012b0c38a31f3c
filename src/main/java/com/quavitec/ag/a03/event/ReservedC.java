/*
 * Carries no data; only its class tells it apart from others.
 */
package com.quavitec.ag.a03.event;

public class ReservedC {
}
