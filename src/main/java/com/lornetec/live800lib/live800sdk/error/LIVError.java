package com.lornetec.live800lib.live800sdk.error;

/**
 * Written for this project (the live800 SDK core is not in the tree): an error code and message
 * handed to the SDK listeners (LIVHttpDeal uses 1000, 19996, 19997 and the server's code).
 */
public class LIVError {
    private final String code;
    private final String message;

    public LIVError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }
}
