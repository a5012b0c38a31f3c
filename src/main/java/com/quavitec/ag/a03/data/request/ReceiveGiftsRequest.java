package com.quavitec.ag.a03.data.request;

/**
 * Request claiming a gift of the given type.
 */
public class ReceiveGiftsRequest extends BaseRequestObject {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
