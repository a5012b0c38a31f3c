/*
 * Mutable request for a manual deposit, filled through setters before it is sent.
 */
package com.quavitec.ag.a03.data.request;

import java.math.BigDecimal;

/**
 * Request recording a manual deposit.
 */
public class CreateHandDepositRequest extends BaseRequestObject {
    /**
     * BigDecimal keeps decimal amounts exact, so 100.10 stays 100.10 where a double could drift.
     * The pay order request, by contrast, takes a whole Integer.
     */
    private BigDecimal amount;
    private String depositor;
    /**
     * The card is referred to by a string id, not by the card object.
     */
    private String bankCardId;
    /**
     * The date is plain text, and its format is not checked here.
     */
    private String depositDate;
    private String depositType;
    private String depositLocation;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getDepositor() {
        return depositor;
    }

    public void setDepositor(String depositor) {
        this.depositor = depositor;
    }

    public String getBankCardId() {
        return bankCardId;
    }

    public void setBankCardId(String bankCardId) {
        this.bankCardId = bankCardId;
    }

    public String getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(String depositDate) {
        this.depositDate = depositDate;
    }

    public String getDepositType() {
        return depositType;
    }

    public void setDepositType(String depositType) {
        this.depositType = depositType;
    }

    public String getDepositLocation() {
        return depositLocation;
    }

    public void setDepositLocation(String depositLocation) {
        this.depositLocation = depositLocation;
    }
}
