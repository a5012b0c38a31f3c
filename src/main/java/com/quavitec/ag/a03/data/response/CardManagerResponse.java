package com.quavitec.ag.a03.data.response;

import com.quavitec.ag.a03.data.BankCardObj;
import java.util.List;

/**
 * The bank cards and wallets bound to the account.
 */
public class CardManagerResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<BankCardObj> accounts;

        public List<BankCardObj> getAccounts() {
            return accounts;
        }
    }
}
