package com.quavitec.ag.a03.data.request;

/**
 * Request registering by phone with the SMS message id and code.
 */
public class MobileRegisterRequest extends BaseRequestObject {
    private String messageId;
    private String smsCode;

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
