package com.quavitec.ag.a03.data.response;

import java.math.BigDecimal;
import java.util.List;

/**
 * Balances of the account details page: totals as display text, the small treasury (yeb) amount
 * and interest as numbers, and one entry per game platform.
 */
public class BalanceResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String balance;
        private String localBalance;
        private BigDecimal yebAmount;
        private BigDecimal yebInterest;
        private String platformTotalBalance;
        private List<PlatformBalance> platformBalances;

        public String getBalance() {
            return balance;
        }

        public String getLocalBalance() {
            return localBalance;
        }

        public BigDecimal getYebAmount() {
            return yebAmount;
        }

        public BigDecimal getYebInterest() {
            return yebInterest;
        }

        public String getPlatformTotalBalance() {
            return platformTotalBalance;
        }

        public List<PlatformBalance> getPlatformBalances() {
            return platformBalances;
        }
    }

    /**
     * The balance held on one game platform.
     */
    public static class PlatformBalance {
        private String platformName;
        private String balance;

        public String getPlatformName() {
            return platformName;
        }

        public String getBalance() {
            return balance;
        }
    }
}
