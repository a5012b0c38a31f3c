package com.quavitec.ag.a03.data.request;

/**
 * Request of the promotions of a login name.
 */
public class MyPromoRequest extends BaseRequestObject {
    private String loginName;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
