package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * Dynamic (channel recommendation) entries; only their presence is checked.
 */
public class DynamicResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<Object> data;

        public List<Object> getData() {
            return data;
        }
    }
}
