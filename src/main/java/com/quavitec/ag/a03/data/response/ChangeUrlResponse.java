package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * Replacement API addresses, tried in order.
 */
public class ChangeUrlResponse extends BaseResponseObject {
    private List<String> body;

    public List<String> getBody() {
        return body;
    }
}
