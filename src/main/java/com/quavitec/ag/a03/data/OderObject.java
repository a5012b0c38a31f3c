/*
 * Holds one trading record as plain fields with getters. Only type and title have setters, so
 * every other field keeps the value it was given when the object was filled. Money and point
 * values such as amount, betAmount, validBet and integral are kept as strings, so a caller must
 * parse them before any arithmetic. type and flag are boxed Integers that read back as null when
 * absent.
 */
package com.quavitec.ag.a03.data;

/**
 * One record of the trading records (deposits, withdrawals, wash code, promos, points, transfers,
 * bets, vault interest); the same JSON is handed to the detail screens.
 */
public class OderObject {
    /**
     * Boxed, so a record without a type returns null here, and unboxing that straight into an int
     * would throw a NullPointerException.
     */
    private Integer type;
    private Integer flag;
    private String flagDesc;
    private String changeType;
    private String referenceId;
    private String title;
    private String titleName;
    /**
     * Amount fields hold the text as received; nothing here checks that it is numeric or
     * non-empty.
     */
    private String amount;
    private String betAmount;
    private String validBet;
    private String integral;
    private String typeIntegral;
    private String platformCode;
    private String platformName;
    private String accountNo;
    private String bankName;
    private String itemIcon;
    private String createDate;
    private String createdTime;
    private String beginDate;
    private String endDate;

    public Integer getType() {
        return type;
    }

    /**
     * One of the two mutators: a caller can reset the type on this same object before it is passed
     * on.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getFlag() {
        return flag;
    }

    public String getFlagDesc() {
        return flagDesc;
    }

    public String getChangeType() {
        return changeType;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getAmount() {
        return amount;
    }

    public String getBetAmount() {
        return betAmount;
    }

    public String getValidBet() {
        return validBet;
    }

    public String getIntegral() {
        return integral;
    }

    public String getTypeIntegral() {
        return typeIntegral;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
