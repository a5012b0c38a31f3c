/*
 * Mutable order request filled through setters. Its numbers are boxed Integers, so any field that
 * is not set stays null.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request creating a pay order: whole amount, bank code, depositor name or id (depositorType 1
 * marks an id), pay type.
 */
public class CreatPayOrderRequest extends BaseRequestObject {
    /**
     * Whole units only: an amount such as 100.50 cannot be held, so it must be rounded or rejected
     * before setAmount.
     */
    private Integer amount;
    private String bankCode;
    private String depositor;
    /**
     * Tells how to read depositor: 1 means it holds an id, and any other value means it holds a
     * name.
     */
    private Integer depositorType;
    private Integer payType;

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getDepositor() {
        return depositor;
    }

    public void setDepositor(String depositor) {
        this.depositor = depositor;
    }

    public Integer getDepositorType() {
        return depositorType;
    }

    public void setDepositorType(Integer depositorType) {
        this.depositorType = depositorType;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }
}
