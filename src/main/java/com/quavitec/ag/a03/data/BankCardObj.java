package com.quavitec.ag.a03.data;

/**
 * A bank card or BTC wallet bound to the account (card manager list).
 */
public class BankCardObj {
    private String accountId;
    private String accountType;
    private String accountNo;
    private String bankName;
    private String bankIcon;
    private String backgroundColor;
    /** "0" marks a disabled card. */
    private String flag;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getFlag() {
        return flag;
    }
}
