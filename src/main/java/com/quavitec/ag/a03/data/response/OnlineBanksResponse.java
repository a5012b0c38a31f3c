package com.quavitec.ag.a03.data.response;

import com.quavitec.ag.a03.data.BankInfo;
import java.util.List;

/**
 * The banks offered for online payment.
 */
public class OnlineBanksResponse extends BaseResponseObject {
    private List<BankInfo> body;

    public List<BankInfo> getBody() {
        return body;
    }
}
