package com.quavitec.ag.a03.event;

/** The favourite games changed; the electronic-game page reloads its marks. */
public class CollectRefreshEvent {
}
