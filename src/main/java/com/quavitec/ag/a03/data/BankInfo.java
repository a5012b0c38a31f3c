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
