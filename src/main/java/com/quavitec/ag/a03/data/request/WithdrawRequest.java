package com.quavitec.ag.a03.data.request;

import java.math.BigDecimal;

/**
 * Request of a withdrawal: the amount and the bound card (its accountId) it goes to.
 */
public class WithdrawRequest extends BaseRequestObject {
    private BigDecimal amount;
    private String accountId;

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
