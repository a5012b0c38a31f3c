// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: a pass-through message
// carrying the payload bytes the server pushed.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
