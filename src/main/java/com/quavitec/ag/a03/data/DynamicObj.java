package com.quavitec.ag.a03.data;

/**
 * One condition of a dynamic data request: the name of a field and the value it must have.
 */
public class DynamicObj {
    private String key;
    private String value;

    public DynamicObj(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
