/*
 * Describes one page of records: page number and size, a time window given as a count of last days
 * or as begin and end text, a type and a change type, and an array of transaction codes. The
 * setters and getters pass each value through unchanged, and nothing here checks that the window
 * fields agree.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request of one page of order, account-change or vault records.
 */
public class OrderRecordRequest extends BaseRequestObject {
    private Integer pageNo;
    private Integer pageSize;
    private Integer lastDays;
    private Integer type;
    /**
     * The array is stored and returned as the same reference, so changes made to it after setting
     * show up in the request.
     */
    private String[] transCode;
    private String beginTime;
    private String endTime;
    private Integer changeType;

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getLastDays() {
        return lastDays;
    }

    public void setLastDays(Integer lastDays) {
        this.lastDays = lastDays;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String[] getTransCode() {
        return transCode;
    }

    public void setTransCode(String[] transCode) {
        this.transCode = transCode;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getChangeType() {
        return changeType;
    }

    public void setChangeType(Integer changeType) {
        this.changeType = changeType;
    }
}
