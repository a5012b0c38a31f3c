package com.quavitec.ag.a03.data;

/**
 * A bank offered for online payment: its name, code and icon URL.
 */
public class BankInfo {
    private String bankName;
    private String bankCode;
    private String bankIcon;

    public BankInfo(String bankName, String bankCode, String bankIcon) {
        this.bankName = bankName;
        this.bankCode = bankCode;
        this.bankIcon = bankIcon;
    }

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
