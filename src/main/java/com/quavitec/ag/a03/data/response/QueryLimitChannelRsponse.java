package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * The channels whose share pages are limited (chanelID holds the channel numbers).
 */
public class QueryLimitChannelRsponse extends BaseResponseObject {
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
            private String chanelID;

            public String getChanelID() {
                return chanelID;
            }
        }
    }
}
