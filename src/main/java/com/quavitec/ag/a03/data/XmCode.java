package com.quavitec.ag.a03.data;

/**
 * A wash-code type with its rate, for the wash-code selection list.
 */
public class XmCode {
    private String xmType;
    private String xmName;
    private String xmRate;

    public String getXmType() {
        return xmType;
    }

    public String getXmName() {
        return xmName;
    }

    public String getXmRate() {
        return xmRate;
    }
}
