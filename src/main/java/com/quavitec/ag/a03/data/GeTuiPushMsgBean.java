package com.quavitec.ag.a03.data;

/**
 * The JSON payload of a GeTui transparent push message.
 */
public class GeTuiPushMsgBean {
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }
}
