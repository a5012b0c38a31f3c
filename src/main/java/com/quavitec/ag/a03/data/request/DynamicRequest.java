package com.quavitec.ag.a03.data.request;

import com.quavitec.ag.a03.data.DynamicObj;

import java.util.List;

/**
 * Request of the dynamic data of a business code, filtered by key/value conditions.
 */
public class DynamicRequest extends BaseRequestObject {
    private String bizCode;
    private List<DynamicObj> conditions;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public List<DynamicObj> getConditions() {
        return conditions;
    }

    public void setConditions(List<DynamicObj> conditions) {
        this.conditions = conditions;
    }
}
