package com.quavitec.ag.a03.data.request;

/**
 * Request of a captcha image for the given use.
 */
public class GenerateCodeRequest extends BaseRequestObject {
    private String use;

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }
}
