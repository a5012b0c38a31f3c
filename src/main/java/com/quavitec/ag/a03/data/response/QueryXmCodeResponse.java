package com.quavitec.ag.a03.data.response;

import com.quavitec.ag.a03.data.XmCode;
import java.util.List;

/**
 * The wash-code types the account can claim, with a "全部" row first.
 */
public class QueryXmCodeResponse extends BaseResponseObject {
    private List<XmCode> body;

    public List<XmCode> getBody() {
        return body;
    }
}
