/*
 * Holds one page of bets: body gives the page number, the page total and the FindBetObject rows,
 * whose values all stay strings as received.
 */
package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * A page of electronic-game bet details.
 */
public class FindBetDetailsResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<FindBetObject> data;
        /**
         * pageNo and totalPage together tell whether a later page exists: pageNo 2 of totalPage 3
         * leaves page 3.
         */
        private Integer pageNo;
        private Integer totalPage;

        public List<FindBetObject> getData() {
            return data;
        }

        public Integer getPageNo() {
            return pageNo;
        }

        public Integer getTotalPage() {
            return totalPage;
        }
    }

    /**
     * One bet: game type, valid and payout amounts, bill number and time.
     */
    public static class FindBetObject {
        private String gameType;
        /**
         * Amounts are kept as text, so any sum or comparison must parse them first.
         */
        private String validAccount;
        private String payoutAmount;
        private String billNo;
        private String billTime;

        public String getGameType() {
            return gameType;
        }

        public String getValidAccount() {
            return validAccount;
        }

        public String getPayoutAmount() {
            return payoutAmount;
        }

        public String getBillNo() {
            return billNo;
        }

        public String getBillTime() {
            return billTime;
        }
    }
}
