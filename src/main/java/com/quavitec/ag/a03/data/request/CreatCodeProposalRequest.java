package com.quavitec.ag.a03.data.request;

import java.util.List;

/**
 * Request of a wash-code proposal: the wash-code types (XmCode xmType) to claim.
 */
public class CreatCodeProposalRequest extends BaseRequestObject {
    private List<String> xmTypes;

    public void setXmTypes(List<String> xmTypes) {
        this.xmTypes = xmTypes;
    }
}
