package com.quavitec.ag.a03.data.response;

/**
 * Answer of a VIP travel application; 1 means accepted.
 */
public class TravelResponse extends BaseResponseObject {
    private Integer body;

    public Integer getBody() {
        return body;
    }
}
