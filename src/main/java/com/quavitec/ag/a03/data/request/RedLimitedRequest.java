package com.quavitec.ag.a03.data.request;

import java.util.List;

/**
 * Request of the parameters with the given keys (the bet limit).
 */
public class RedLimitedRequest extends BaseRequestObject {
    private List<String> keys;

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
