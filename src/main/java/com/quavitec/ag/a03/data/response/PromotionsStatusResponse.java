package com.quavitec.ag.a03.data.response;

/**
 * Claim states of the VIP promotions ("0", "1" or "-1"), under the server's own keys.
 */
public class PromotionsStatusResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        public String GetVIPZYLYH;
        public String GetVIPJJYH;
        public String GetVisit;
    }
}
