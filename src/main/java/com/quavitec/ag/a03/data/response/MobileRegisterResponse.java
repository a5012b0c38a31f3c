package com.quavitec.ag.a03.data.response;

/**
 * Answer of a mobile registration: the new session.
 */
public class MobileRegisterResponse extends BaseResponseObject {
    private CommonLoginBody body;

    public CommonLoginBody getBody() {
        return body;
    }
}
