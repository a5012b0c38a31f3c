package com.quavitec.ag.a03.data.response;

/**
 * The number of players online in the AG lobby.
 */
public class GetOnlineNumResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private Integer onlineNum;

        public Integer getOnlineNum() {
            return onlineNum;
        }
    }
}
