package com.quavitec.ag.a03.event;

/** The user has logged in. */
public class LoginSuccessEvent {
}
