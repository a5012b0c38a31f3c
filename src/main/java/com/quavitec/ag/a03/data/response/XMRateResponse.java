package com.quavitec.ag.a03.data.response;

/**
 * The VIP wash-code rates and bonuses as texts, under the server's own keys (TravelFLBY holds two
 * values separated by ",").
 */
public class XMRateResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        public String ZRXmRate;
        public String TYXmRate;
        public String DYXmRate;
        public String CPXmRate;
        public String BonusJJLJ;
        public String RevateYLFL;
        public String TravelFLBY;
    }
}
