package com.quavitec.ag.a03.event;

/** Open the AG lobby (posted by the choiceness page, handled by GameFragment). */
public class GoToAgLobbyEvent {
}
