package com.quavitec.ag.a03.data.request;

/**
 * Request of the red package state of a login name.
 */
public class QueryRedPackageStatusRequest extends BaseRequestObject {
    private String loginName;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
