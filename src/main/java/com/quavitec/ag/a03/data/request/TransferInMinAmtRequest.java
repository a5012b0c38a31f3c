package com.quavitec.ag.a03.data.request;

/**
 * Request of the transfer calls (amount as typed) and of the minimum transfer amount.
 */
public class TransferInMinAmtRequest extends BaseRequestObject {
    private String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
