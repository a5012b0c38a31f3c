package com.quavitec.ag.a03.data.response;

/**
 * Answer of a bet limit change; "1" means done.
 */
public class ModifyLimitRedResponse extends BaseResponseObject {
    private String body;

    public String getBody() {
        return body;
    }
}
