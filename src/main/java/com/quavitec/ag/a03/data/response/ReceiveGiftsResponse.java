package com.quavitec.ag.a03.data.response;

/** Answer of the gift claim: body 1 when the gift was granted. */
public class ReceiveGiftsResponse extends BaseResponseObject {
    private Integer body;

    public Integer getBody() {
        return body;
    }

    public void setBody(Integer body) {
        this.body = body;
    }
}
