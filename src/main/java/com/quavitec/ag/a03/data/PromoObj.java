package com.quavitec.ag.a03.data;

/**
 * A promotion of "my promotions"; promoKind "1".."4" picks the tab, isTop "1" the header item.
 */
public class PromoObj {
    private String promoKind;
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

    public void setPromoKind(String promoKind) {
        this.promoKind = promoKind;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getPromoFlag() {
        return promoFlag;
    }

    public void setPromoFlag(String promoFlag) {
        this.promoFlag = promoFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstractText() {
        return abstractText;
    }

    public void setAbstractText(String abstractText) {
        this.abstractText = abstractText;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgTip() {
        return imgTip;
    }

    public void setImgTip(String imgTip) {
        this.imgTip = imgTip;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
