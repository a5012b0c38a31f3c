/*
 * Mutable request that is set before sending: a flag, the image group and the login name.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request of the live800 address image group of a login name.
 */
public class GetLive800AddressRequest extends BaseRequestObject {
    /**
     * Boxed, so it stays null if not set.
     */
    private Integer flag;
    /**
     * Holds one string; if several groups are wanted, the caller must join them into it.
     */
    private String imageGroups;
    private String loginName;

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getImageGroups() {
        return imageGroups;
    }

    public void setImageGroups(String imageGroups) {
        this.imageGroups = imageGroups;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
