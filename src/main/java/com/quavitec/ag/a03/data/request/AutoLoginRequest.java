package com.quavitec.ag.a03.data.request;

/**
 * Request of the auto login: the stored login name.
 */
public class AutoLoginRequest extends BaseRequestObject {
    private String loginName;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
