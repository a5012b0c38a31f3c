/*
 * Lists activities under body.data, with each DataBean giving only an id and an end date.
 */
package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * The latest activities; each is shown once until its end date.
 */
public class NewActiveResponse extends BaseResponseObject {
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
            private Integer id;
            /**
             * End date kept as text; telling whether it has passed means parsing it in the
             * answer's format first.
             */
            private String activityEndDate;

            public Integer getId() {
                return id;
            }

            public String getActivityEndDate() {
                return activityEndDate;
            }
        }
    }
}
