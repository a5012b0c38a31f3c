package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * The depositor names used before, offered for the payer name.
 */
public class QueryAmountListResponse extends BaseResponseObject {
    private List<Depositor> body;

    public List<Depositor> getBody() {
        return body;
    }

    public static class Depositor {
        private String id;
        private String depositor;

        public String getId() {
            return id;
        }

        public String getDepositor() {
            return depositor;
        }
    }
}
