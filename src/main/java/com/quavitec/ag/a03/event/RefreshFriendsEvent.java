package com.quavitec.ag.a03.event;

/** The referred-friends list must be reloaded. */
public class RefreshFriendsEvent {
}
