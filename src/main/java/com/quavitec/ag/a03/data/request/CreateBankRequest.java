/*
 * Mutable request for binding a bank card, filled field by field through setters. Every value,
 * including the account number and the account type, is kept as text.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request adding a bank card, confirmed by the SMS message id and validate id.
 */
public class CreateBankRequest extends BaseRequestObject {
    private String accountName;
    /**
     * A string keeps leading zeros and long card numbers intact; an int or long would drop the
     * zeros or overflow.
     */
    private String accountNo;
    /**
     * Kept as text, so a numeric type code must be turned into a string by the caller.
     */
    private String accountType;
    private String bankName;
    private String bankBranchName;
    /**
     * City and province are separate strings; nothing here checks that the city lies in that
     * province.
     */
    private String city;
    private String province;
    /**
     * messageId and validateId link this request to the SMS check that confirms the card; both
     * must be set from that step before sending.
     */
    private String messageId;
    private String validateId;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getValidateId() {
        return validateId;
    }

    public void setValidateId(String validateId) {
        this.validateId = validateId;
    }
}
