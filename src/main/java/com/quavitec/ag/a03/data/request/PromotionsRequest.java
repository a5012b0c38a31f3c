/*
 * Holds the one promotion code to apply with; the setter stores it as given and the getter returns
 * it.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request applying for a promotion.
 */
public class PromotionsRequest extends BaseRequestObject {
    private String promoCode;

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
