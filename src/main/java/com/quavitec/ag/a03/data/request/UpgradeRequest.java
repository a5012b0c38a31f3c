package com.quavitec.ag.a03.data.request;

/**
 * Request of the upgrade info, with the local H5 version if any.
 */
public class UpgradeRequest extends BaseRequestObject {
    private Integer h5V;

    public Integer getH5V() {
        return h5V;
    }

    public void setH5V(Integer h5V) {
        this.h5V = h5V;
    }
}
