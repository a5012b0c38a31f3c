package com.quavitec.ag.a03.data;

/**
 * A wallet that money can be transferred from or to, with its logo.
 */
public class TransferWayObj {
    private int imgRes;
    private String transferWay;

    public TransferWayObj(int imgRes, String transferWay) {
        this.imgRes = imgRes;
        this.transferWay = transferWay;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getTransferWay() {
        return transferWay;
    }
}
