package com.quavitec.ag.a03.data.request;

/**
 * Request of the coin scope of a business code.
 */
public class QueryScopeOfCoinRequest extends BaseRequestObject {
    private String bizCode;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }
}
