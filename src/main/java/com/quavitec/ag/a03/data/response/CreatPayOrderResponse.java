package com.quavitec.ag.a03.data.response;

/**
 * A created pay order: the receiving account to pay to, the amount, the time limit, for QR
 * payments the QR code and for online banking the bank's pay page.
 */
public class CreatPayOrderResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String accountNo;
        private String accountName;
        private String bankCity;
        private String bankBranchName;
        private Float amount;
        private String payLimitTime;
        private String qrCode;
        private String payUrl;

        public String getAccountNo() {
            return accountNo;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getBankCity() {
            return bankCity;
        }

        public String getBankBranchName() {
            return bankBranchName;
        }

        public Float getAmount() {
            return amount;
        }

        public String getPayLimitTime() {
            return payLimitTime;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getPayUrl() {
            return payUrl;
        }
    }
}
