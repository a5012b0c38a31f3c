package com.quavitec.ag.a03.data.response;

/**
 * Answer of a login with user name and password.
 */
public class UserNameLoginResponse extends BaseResponseObject {
    private CommonLoginBody body;

    public CommonLoginBody getBody() {
        return body;
    }
}
