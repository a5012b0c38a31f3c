/*
 * Response type extending BaseResponseObject that wraps a nested BodyBean holding five status and
 * date values, all kept as raw strings.
 */
package com.quavitec.ag.a03.data.response;

public class QueryRedPackageStatusResponse extends BaseResponseObject {

    /**
     * Stays null until setBody is called, so callers reading fields through getBody() must allow
     * for a missing body.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Static nested, so it can be built without an outer instance. Every field is a String, so
     * dates and statuses arrive unparsed and any conversion happens in the caller.
     */
    public static class BodyBean {
        private String baijialeRedDateStatus;
        private String baijialeRedSystemDate;
        private String saishiDate;

        private String baijialeStartDate;//百家乐开始时间
        private String baijialeStartDateStatus;//百家乐开始时间状态

        public String getSaishiDate() {
            return saishiDate;
        }

        public void setSaishiDate(String saishiDate) {
            this.saishiDate = saishiDate;
        }

        public String getBaijialeRedSystemDate() {
            return baijialeRedSystemDate;
        }

        public void setBaijialeRedSystemDate(String baijialeRedSystemDate) {
            this.baijialeRedSystemDate = baijialeRedSystemDate;
        }

        public String getBaijialeRedDateStatus() {
            return baijialeRedDateStatus;
        }

        public void setBaijialeRedDateStatus(String baijialeRedDateStatus) {
            this.baijialeRedDateStatus = baijialeRedDateStatus;
        }

        public String getBaijialeStartDate() {
            return baijialeStartDate;
        }

        public void setBaijialeStartDate(String baijialeStartDate) {
            this.baijialeStartDate = baijialeStartDate;
        }

        public String getBaijialeStartDateStatus() {
            return baijialeStartDateStatus;
        }

        public void setBaijialeStartDateStatus(String baijialeStartDateStatus) {
            this.baijialeStartDateStatus = baijialeStartDateStatus;
        }
    }
}
