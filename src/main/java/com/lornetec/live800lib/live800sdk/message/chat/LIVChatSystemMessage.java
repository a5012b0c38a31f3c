package com.lornetec.live800lib.live800sdk.message.chat;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;

/**
 * Written for this project (the live800 SDK core is not in the tree): the content of a system notice,
 * parsed by LIVMessage.getMessageContent for the content type "LIVChatSystemMessage". No caller reads its fields.
 */
public class LIVChatSystemMessage extends LIVMessageContent {
}
