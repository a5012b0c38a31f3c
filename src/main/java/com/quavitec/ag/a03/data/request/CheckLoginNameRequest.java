package com.quavitec.ag.a03.data.request;

/**
 * Request asking whether a login name is taken.
 */
public class CheckLoginNameRequest extends BaseRequestObject {
    private String loginName;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
