package com.quavitec.ag.a03.data.request;

import java.util.List;

/**
 * Request of the dynamic parameters with the given keys.
 */
public class QueryByKeyListRequest extends BaseRequestObject {
    private List<String> keys;

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
