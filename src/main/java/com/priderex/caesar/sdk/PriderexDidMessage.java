package com.priderex.caesar.sdk;

/**
 * Written for this project (the priderex SDK's public types are not in the tree): the status code
 * and message a PriderexDidCallback gets (PriderexDidSdk uses 201 for "not initialised" and "SDK
 * not loaded").
 */
public class PriderexDidMessage {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
