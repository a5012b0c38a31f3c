/*
 * Mutable request with two text fields that are set before sending. Both the points and the cash
 * value are strings, so the caller must format the numbers as text. Neither value is range-checked
 * here.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request exchanging points for cash; both values are sent as text.
 */
public class ExchangePointRequest extends BaseRequestObject {
    private String redidueIntegral;
    private String integralCash;

    public String getRedidueIntegral() {
        return redidueIntegral;
    }

    public void setRedidueIntegral(String redidueIntegral) {
        this.redidueIntegral = redidueIntegral;
    }

    public String getIntegralCash() {
        return integralCash;
    }

    public void setIntegralCash(String integralCash) {
        this.integralCash = integralCash;
    }
}
