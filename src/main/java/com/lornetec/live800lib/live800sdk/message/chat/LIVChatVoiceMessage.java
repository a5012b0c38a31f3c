package com.lornetec.live800lib.live800sdk.message.chat;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;

/**
 * Written for this project (the live800 SDK core is not in the tree): the content of a voice
 * message; AcceptVoiceBubbliView shows the unread mark while isRead is false.
 */
public class LIVChatVoiceMessage extends LIVMessageContent {
    private boolean isRead;

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
