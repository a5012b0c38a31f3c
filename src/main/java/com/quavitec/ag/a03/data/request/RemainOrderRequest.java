/*
 * Names one order by its reference id together with the login name and an Integer type, each kept
 * as given by its setter.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request reminding about one order.
 */
public class RemainOrderRequest extends BaseRequestObject {
    private String loginName;
    private String referenceId;
    /**
     * Boxed, so null until set; no range is checked here.
     */
    private Integer type;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
