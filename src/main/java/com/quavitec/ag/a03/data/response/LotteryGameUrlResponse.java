/*
 * Holds just the game URL in body; a null body or url means the answer gave no address.
 */
package com.quavitec.ag.a03.data.response;

/**
 * The URL of a lottery game.
 */
public class LotteryGameUrlResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
