/*
 * Carries one promotion as read-only text fields. Even the kind and the top marker are strings, so
 * code that picks a tab or the header item must compare text such as "1", not integers.
 */
package com.quavitec.ag.a03.data;

/**
 * A promotion of "my promotions"; promoKind "1".."4" picks the tab, isTop "1" the header item.
 */
public class PromoObj {
    /**
     * A null kind, or one outside "1" to "4", is returned unchanged; this class does not map it to
     * a tab.
     */
    private String promoKind;
    /**
     * Returned as received; a null here is not turned into "0".
     */
    private String isTop;
    private String defaultValue;
    private String promoFlag;
    private String title;
    private String abstractText;
    private String imgUrl;
    private String imgTip;
    private String linkUrl;
    private String beginDate;
    private String endDate;

    public String getPromoKind() {
        return promoKind;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getPromoFlag() {
        return promoFlag;
    }

    public String getTitle() {
        return title;
    }

    public String getAbstractText() {
        return abstractText;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgTip() {
        return imgTip;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
