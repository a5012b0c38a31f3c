package com.quavitec.ag.a03.data.response;

/**
 * The number of players online in the AG lobby.
 */
public class GetOnlineNumResponse extends BaseResponseObject {
    private Integer body;

    public Integer getBody() {
        return body;
    }

    public void setBody(Integer body) {
        this.body = body;
    }
}
