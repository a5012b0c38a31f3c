package com.quavitec.ag.a03.data.response;

/**
 * Recharge banners (HTML text) and the link of the second one, under the server's own keys.
 */
public class RechargePromoResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        public String DEPOSIT_BANNER_1;
        public String DEPOSIT_BANNER_2;
        public String DEPOSIT_BANNER_2_LINK;

        public String getDEPOSIT_BANNER_1() {
            return DEPOSIT_BANNER_1;
        }
    }
}
