/*
 * Gathers what a password reset by SMS needs: the new password, the SMS message id and code, the
 * validate id, the login name and two Integer selectors, type and use. Each value is stored by its
 * setter and read back unchanged, and nothing here checks or links them.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request setting a new password after an SMS check.
 */
public class ModifyPwdBySmsCodeRequest extends BaseRequestObject {
    private String newPassword;
    private String validateId;
    private String messageId;
    private String smsCode;
    /**
     * type and use are boxed, so either stays null when the caller does not set it.
     */
    private Integer type;
    private String loginName;
    private Integer use;

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getValidateId() {
        return validateId;
    }

    public void setValidateId(String validateId) {
        this.validateId = validateId;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public Integer getUse() {
        return use;
    }

    public void setUse(Integer use) {
        this.use = use;
    }
}
