/*
 * Plain holder for an image group and a flag; each setter stores its value unchanged and each
 * getter returns it.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request of the images of an image group.
 */
public class ImageListRequest extends BaseRequestObject {
    private String imageGroups;
    /**
     * Boxed Integer, so it stays null when never set.
     */
    private Integer flag;

    public String getImageGroups() {
        return imageGroups;
    }

    public void setImageGroups(String imageGroups) {
        this.imageGroups = imageGroups;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }
}
