package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * A pay type's amount presets, its single-payment limits (negative when it has none) and the
 * depositor names used before, offered for the payer name.
 */
public class QueryAmountListResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<String> amountList;
        private List<Depositor> depositors;
        private double minAmount = -1;
        private double maxAmount = -1;

        public List<String> getAmountList() {
            return amountList;
        }

        public List<Depositor> getDepositors() {
            return depositors;
        }

        public double getMinAmount() {
            return minAmount;
        }

        public double getMaxAmount() {
            return maxAmount;
        }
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
