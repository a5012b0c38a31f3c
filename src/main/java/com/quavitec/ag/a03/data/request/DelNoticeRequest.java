package com.quavitec.ag.a03.data.request;

import java.util.List;

/**
 * Request deleting the notices or letters with the given ids.
 */
public class DelNoticeRequest extends BaseRequestObject {
    private List<Integer> ids;

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
