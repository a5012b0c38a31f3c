/*
 * Carries the banks as BankInfo entries under body.bankList; body and the list are each null when
 * missing, so check both before use.
 */
package com.quavitec.ag.a03.data.response;

import com.quavitec.ag.a03.data.BankInfo;
import java.util.List;

/**
 * The banks offered for online payment.
 */
public class OnlineBanksResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<BankInfo> bankList;

        public List<BankInfo> getBankList() {
            return bankList;
        }
    }
}
