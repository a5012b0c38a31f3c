package com.quavitec.ag.a03.data;

/**
 * A wash-code type with its rate and the amount it can claim, for the wash-code selection list.
 */
public class XmCode {
    private String xmType;
    private String xmName;
    private String xmRate;
    private String xmAmount;

    public String getXmType() {
        return xmType;
    }

    public String getXmName() {
        return xmName;
    }

    public String getXmRate() {
        return xmRate;
    }

    public String getXmAmount() {
        return xmAmount;
    }
}
