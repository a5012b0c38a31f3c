package com.quavitec.ag.a03.data.request;

/**
 * Request of the assistant data (FAQ and latest capital record) of a login name.
 */
public class GetAssistantRequest extends BaseRequestObject {
    private String loginName;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
