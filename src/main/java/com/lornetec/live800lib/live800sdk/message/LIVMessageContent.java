package com.lornetec.live800lib.live800sdk.message;

/**
 * Written for this project (the live800 SDK core is not in the tree): base of the chat message
 * contents. LIVMessage stores a content as JSON and parses it back into the LIVChat*Message class
 * named by its content type.
 */
public abstract class LIVMessageContent {
}
