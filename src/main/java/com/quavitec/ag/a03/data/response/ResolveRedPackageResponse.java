/*
 * Response type extending BaseResponseObject whose nested BodyBean carries two flags and an
 * amount, all kept as strings.
 */
package com.quavitec.ag.a03.data.response;

public class ResolveRedPackageResponse extends BaseResponseObject {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String redNumberFlag;
        private String redWeekLow100Flag;
        /**
         * Held as a String, so any numeric use needs parsing by the caller, and an absent value
         * reads as null.
         */
        private String amount;

        public String getRedNumberFlag() {
            return redNumberFlag;
        }

        public void setRedNumberFlag(String redNumberFlag) {
            this.redNumberFlag = redNumberFlag;
        }

        public String getRedWeekLow100Flag() {
            return redWeekLow100Flag;
        }

        public void setRedWeekLow100Flag(String redWeekLow100Flag) {
            this.redWeekLow100Flag = redWeekLow100Flag;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
