package com.quavitec.ag.a03.data.response;

/**
 * A created pay order: the receiving account to pay to, the amount, the time limit and, for QR
 * payments, the QR code.
 */
public class CreatPayOrderResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String accountNo;
        private String accountName;
        private String bankCity;
        private String bankBranchName;
        private Float amount;
        private String payLimitTime;
        private String qrCode;

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getBankCity() {
            return bankCity;
        }

        public void setBankCity(String bankCity) {
            this.bankCity = bankCity;
        }

        public String getBankBranchName() {
            return bankBranchName;
        }

        public void setBankBranchName(String bankBranchName) {
            this.bankBranchName = bankBranchName;
        }

        public Float getAmount() {
            return amount;
        }

        public void setAmount(Float amount) {
            this.amount = amount;
        }

        public String getPayLimitTime() {
            return payLimitTime;
        }

        public void setPayLimitTime(String payLimitTime) {
            this.payLimitTime = payLimitTime;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }
    }
}
