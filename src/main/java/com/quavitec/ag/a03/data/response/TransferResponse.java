/*
 * The result sits in body as two strings, a flag and an amount.
 */
package com.quavitec.ag.a03.data.response;

/**
 * Answer of a transfer; flag "1" means done.
 */
public class TransferResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String flag;
        /**
         * The amount stays text, so callers must parse it for any arithmetic and must allow for
         * null.
         */
        private String amount;

        public String getFlag() {
            return flag;
        }

        public String getAmount() {
            return amount;
        }
    }
}
