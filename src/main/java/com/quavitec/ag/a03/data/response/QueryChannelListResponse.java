/*
 * The channel list arrives nested as body.data, with one DataBean per channel pairing its channel
 * number with the guide switch.
 */
package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * The channels with the guide switch (isTrue "1").
 */
public class QueryChannelListResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String channelNo;
            /**
             * This is kept as text, so a check must compare it with the string "1" rather than a
             * number, and it is null when the key is missing.
             */
            private String isTrue;

            public String getChannelNo() {
                return channelNo;
            }

            public String getIsTrue() {
                return isTrue;
            }
        }
    }
}
