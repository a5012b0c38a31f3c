package com.quavitec.ag.a03.event;

/** A page needs the login-required dialog. */
public class ShowLoginDialogEvent {
}
