/*
 * Holds the login name and password plus the captcha id and typed captcha text; the two captcha
 * fields stay null when the caller does not set them, and every value passes through unchanged.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request of the login by user name and (encrypted) password, with the captcha if asked.
 */
public class UserNameLoginRequest extends BaseRequestObject {
    private String loginName;
    private String password;
    /**
     * Pairs with captchaId, the id of the captcha that this typed text answers.
     */
    private String captcha;
    private String captchaId;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCaptcha() {
        return captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }
}
