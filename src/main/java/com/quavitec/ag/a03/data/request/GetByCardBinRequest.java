package com.quavitec.ag.a03.data.request;

/**
 * Request of the bank of a card number prefix.
 */
public class GetByCardBinRequest extends BaseRequestObject {
    private String bankCardNo;

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }
}
