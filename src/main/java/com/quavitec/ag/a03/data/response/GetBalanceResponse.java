/*
 * Reports four balances in body, all as BigDecimal so money keeps its exact decimal places.
 */
package com.quavitec.ag.a03.data.response;

import java.math.BigDecimal;

/**
 * Balances of the account: total, local wallet, small treasury (yeb) amount and interest.
 */
public class GetBalanceResponse extends BaseResponseObject {
    /**
     * Null until filled, so check it before reading any balance.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Compare these with compareTo, not equals: equals treats 1.0 and 1.00 as different.
         */
        private BigDecimal balance;
        private BigDecimal localBalance;
        private BigDecimal yebAmount;
        private BigDecimal yebInterest;

        public BigDecimal getBalance() {
            return balance;
        }

        public BigDecimal getLocalBalance() {
            return localBalance;
        }

        public BigDecimal getYebAmount() {
            return yebAmount;
        }

        public BigDecimal getYebInterest() {
            return yebInterest;
        }
    }
}
