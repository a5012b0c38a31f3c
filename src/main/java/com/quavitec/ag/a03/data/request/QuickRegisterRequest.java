package com.quavitec.ag.a03.data.request;

/**
 * Request of the username registration page's account (the server makes its name and password),
 * with the captcha the page shows and the text typed from it.
 */
public class QuickRegisterRequest extends BaseRequestObject {
    private String captchaId;
    private String captcha;

    public QuickRegisterRequest(String captchaId, String captcha) {
        this.captchaId = captchaId;
        this.captcha = captcha;
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public String getCaptcha() {
        return captcha;
    }
}
