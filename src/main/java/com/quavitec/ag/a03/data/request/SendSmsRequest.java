package com.quavitec.ag.a03.data.request;

/**
 * Request sending an SMS code to a phone number (sent encrypted) for the given use.
 */
public class SendSmsRequest extends BaseRequestObject {
    private String mobileNo;
    private String use;
    private String loginName;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
