package com.quavitec.ag.a03.data.response;

/**
 * The promo money total shown on the home page.
 */
public class PromoDataResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String promoMoney;

        public String getPromoMoney() {
            return promoMoney;
        }
    }
}
