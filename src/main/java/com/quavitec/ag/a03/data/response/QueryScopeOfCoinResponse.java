/*
 * Each coin-merchant configuration is a DataBean in body.data, and every field is kept as a raw
 * string exactly as the server sent it.
 */
package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * The coin-merchant configurations; level is a JSON text parsed into LevelBean.
 */
public class QueryScopeOfCoinResponse extends BaseResponseObject {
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
            /**
             * This holds JSON as a string, not as a nested object, so Gson leaves it unparsed. A
             * second parsing step is needed, and that step has to cope with null or malformed
             * text.
             */
            private String level;
            private String type;
            private String remarks;

            public String getLevel() {
                return level;
            }

            public String getType() {
                return type;
            }

            public String getRemarks() {
                return remarks;
            }
        }
    }
}
