package com.quavitec.ag.a03.data.request;

/**
 * Request of the calls keyed by a business code only (channel lists, adverts, limited channels,
 * latest activity, lottery data).
 */
public class BizCodeCommonRequest extends BaseRequestObject {
    private String bizCode;

    public BizCodeCommonRequest(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizCode() {
        return bizCode;
    }
}
