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

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private List<FindBetObject> data;
        private Integer pageNo;

        public List<FindBetObject> getData() {
            return data;
        }

        public void setData(List<FindBetObject> data) {
            this.data = data;
        }

        public Integer getPageNo() {
            return pageNo;
        }

        public void setPageNo(Integer pageNo) {
            this.pageNo = pageNo;
        }
    }

    /**
     * One bet: game type, valid and payout amounts, bill number and time.
     */
    public static class FindBetObject {
        private String gameType;
        private String validAccount;
        private String payoutAmount;
        private String billNo;
        private String billTime;

        public String getGameType() {
            return gameType;
        }

        public void setGameType(String gameType) {
            this.gameType = gameType;
        }

        public String getValidAccount() {
            return validAccount;
        }

        public void setValidAccount(String validAccount) {
            this.validAccount = validAccount;
        }

        public String getPayoutAmount() {
            return payoutAmount;
        }

        public void setPayoutAmount(String payoutAmount) {
            this.payoutAmount = payoutAmount;
        }

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public String getBillTime() {
            return billTime;
        }

        public void setBillTime(String billTime) {
            this.billTime = billTime;
        }
    }
}
