package com.quavitec.ag.a03.data.response;

/**
 * Answer of an SMS or mobile login.
 */
public class MobileLoginResponse extends BaseResponseObject {
    private CommonLoginBody body;

    public CommonLoginBody getBody() {
        return body;
    }
}
