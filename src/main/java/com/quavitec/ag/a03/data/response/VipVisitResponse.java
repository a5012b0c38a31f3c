package com.quavitec.ag.a03.data.response;

/**
 * Answer of a VIP visit application; 1 means accepted.
 */
public class VipVisitResponse extends BaseResponseObject {
    private Integer body;

    public Integer getBody() {
        return body;
    }
}
