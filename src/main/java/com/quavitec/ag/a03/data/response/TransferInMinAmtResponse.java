package com.quavitec.ag.a03.data.response;

/**
 * The minimum amount of a transfer.
 */
public class TransferInMinAmtResponse extends BaseResponseObject {
    private String body;

    public String getBody() {
        return body;
    }
}
