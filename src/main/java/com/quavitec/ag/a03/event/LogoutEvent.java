package com.quavitec.ag.a03.event;

/** The user has logged out. */
public class LogoutEvent {
}
