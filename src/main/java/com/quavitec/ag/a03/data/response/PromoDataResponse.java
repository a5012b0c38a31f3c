package com.quavitec.ag.a03.data.response;

/**
 * The promo money total shown on the home page.
 */
public class PromoDataResponse extends BaseResponseObject {
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
