/*
 * Mutable request that is filled through setters before it is sent. Which fields it needs depends
 * on type.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request of a phone callback: type 1 calls the bound number, type 0 the number given with its SMS
 * code.
 */
public class CallBackRequest extends BaseRequestObject {
    private String loginName;
    /**
     * Type 1 calls the bound number. Type 0 calls mobileNo and also needs messageId and smsCode
     * from the SMS step. If it is never set, the value stays null.
     */
    private Integer type;
    private String mobileNo;
    private String messageId;
    private String smsCode;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
