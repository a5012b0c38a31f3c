package com.quavitec.ag.a03.data.request;

/**
 * Request of a pay type's data: its receiving banks, its online banks or its amounts.
 */
public class PayTypeRequest extends BaseRequestObject {
    private Integer payType;

    public PayTypeRequest(Integer payType) {
        this.payType = payType;
    }
}
