package com.quavitec.ag.a03.data;

/**
 * A banner page: a remote image (imgType null or 0, with its link) or a local drawable (other
 * imgType, imgResId).
 */
public class BannerImageObj {
    private Integer imgType;
    private int imgResId;
    private String image;
    private String link;

    public BannerImageObj() {
    }

    public BannerImageObj(Integer imgType, int imgResId, String image) {
        this.imgType = imgType;
        this.imgResId = imgResId;
        this.image = image;
    }

    public Integer getImgType() {
        return imgType;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
