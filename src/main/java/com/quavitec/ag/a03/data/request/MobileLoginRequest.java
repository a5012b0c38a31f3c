package com.quavitec.ag.a03.data.request;

/**
 * Request of the SMS-code login and the code check (messageId and smsCode), of the login to one of
 * the accounts of that phone (loginName, messageId, validateId) and of the phone binding (messageId,
 * validateId).
 */
public class MobileLoginRequest extends BaseRequestObject {
    private String loginName;
    private String messageId;
    private String validateId;
    private String smsCode;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getValidateId() {
        return validateId;
    }

    public void setValidateId(String validateId) {
        this.validateId = validateId;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
