package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * The banks of an online bank payment.
 */
public class QureyPayResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private List<BankObj> bankList;

        public List<BankObj> getBankList() {
            return bankList;
        }

        public void setBankList(List<BankObj> bankList) {
            this.bankList = bankList;
        }
    }

    public static class BankObj {
        private String bankName;
        private String bankCode;
        private String bankIcon;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getBankIcon() {
            return bankIcon;
        }

        public void setBankIcon(String bankIcon) {
            this.bankIcon = bankIcon;
        }
    }
}
