/*
 * The banks of an online payment come under body.bankList. Each BankObj pairs a display name with
 * a bank code and an icon string, all kept as plain text.
 */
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

    public static class BodyBean {
        private List<BankObj> bankList;

        public List<BankObj> getBankList() {
            return bankList;
        }
    }

    /**
     * All three fields may be null when the server omits them, so a list row built from a BankObj
     * should not assume they are present.
     */
    public static class BankObj {
        private String bankName;
        private String bankCode;
        private String bankIcon;

        public String getBankName() {
            return bankName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public String getBankIcon() {
            return bankIcon;
        }
    }
}
