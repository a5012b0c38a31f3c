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

    public void setXmType(String xmType) {
        this.xmType = xmType;
    }

    public String getXmName() {
        return xmName;
    }

    public void setXmName(String xmName) {
        this.xmName = xmName;
    }

    public String getXmRate() {
        return xmRate;
    }

    public void setXmRate(String xmRate) {
        this.xmRate = xmRate;
    }
}
