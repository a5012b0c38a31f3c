package com.quavitec.ag.a03.data.response;

/**
 * Answer of the auto login with the cached web token: the session's login name and customer id.
 */
public class AutoLoginResponse extends BaseResponseObject {
    private CommonLoginBody body;

    public CommonLoginBody getBody() {
        return body;
    }
}
