/*
 * Mutable request naming one card by its account id; if the id is never set, it stays null.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request deleting one bank card.
 */
public class DeleteBankCardRequest extends BaseRequestObject {
    private String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
