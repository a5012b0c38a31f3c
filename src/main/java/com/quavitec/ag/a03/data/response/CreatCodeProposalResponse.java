package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * Result of a wash-code proposal: one result per wash-code type and the total amount.
 */
public class CreatCodeProposalResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<ResultObject> xmResult;
        private Float xmAmount;

        public List<ResultObject> getXmResult() {
            return xmResult;
        }

        public Float getXmAmount() {
            return xmAmount;
        }
    }

    /**
     * "0" marks a type whose proposal failed.
     */
    public static class ResultObject {
        private String flag;
        private String xmTypeName;
        private Float xmAmount;

        public String getFlag() {
            return flag;
        }

        public String getXmTypeName() {
            return xmTypeName;
        }

        public Float getXmAmount() {
            return xmAmount;
        }
    }
}
