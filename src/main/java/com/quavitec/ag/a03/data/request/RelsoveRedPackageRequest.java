/*
 * Request type extending BaseRequestObject that carries two strings, loginName and promoCode, each
 * read and written through plain accessors with no checks or defaults.
 */
package com.quavitec.ag.a03.data.request;

public class RelsoveRedPackageRequest extends BaseRequestObject {
    private String loginName;
    private String promoCode;


    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
