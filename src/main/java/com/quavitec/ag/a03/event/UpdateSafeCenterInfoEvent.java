package com.quavitec.ag.a03.event;

/** Profile, phone or bank cards changed; the safety centre reloads its info. */
public class UpdateSafeCenterInfoEvent {
}
