package com.lornetec.live800lib.live800sdk.request;

/**
 * Written for this project (the live800 SDK core is not in the tree): the chat-begin request;
 * LIVChaterData keeps its RequestInfo. No caller reads their fields.
 */
public class LIVChatBeginRequest {

    public static class RequestInfo {
    }
}
