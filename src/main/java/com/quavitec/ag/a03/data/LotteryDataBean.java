/*
 * Mutable holder for four values (resId, lotteryName, lotteryId and lotteryCode) that the
 * constructor sets together, each with a plain getter and setter.
 */
package com.quavitec.ag.a03.data;

public class LotteryDataBean {
    private int resId;
    private String lotteryName;
    private int lotteryId;
    private String lotteryCode;

    /**
     * Takes every field at once and checks nothing, so null strings or any int value are stored
     * unchanged.
     */
    public LotteryDataBean(int resId, String lotteryName, int lotteryId, String lotteryCode) {
        this.resId = resId;
        this.lotteryName = lotteryName;
        this.lotteryId = lotteryId;
        this.lotteryCode = lotteryCode;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public int getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(int lotteryId) {
        this.lotteryId = lotteryId;
    }

    public String getLotteryCode() {
        return lotteryCode;
    }

    public void setLotteryCode(String lotteryCode) {
        this.lotteryCode = lotteryCode;
    }
}
