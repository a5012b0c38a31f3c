/*
 * Mutable paged query filled through setters: the platforms, the date range and the page.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request of one page of bet details of the given platforms between two dates.
 */
public class FindBetDetailsRequest extends BaseRequestObject {
    /**
     * The array is stored and returned as the same reference, so changing it after
     * setPlatformCodes also changes this request.
     */
    private String[] platformCodes;
    /**
     * Both dates are text; nothing here checks their format or that beginDate is not later than
     * endDate.
     */
    private String beginDate;
    private String endDate;
    /**
     * pageNo and pageSize are boxed, so an unset value stays null rather than 0.
     */
    private Integer pageNo;
    private Integer pageSize;

    public String[] getPlatformCodes() {
        return platformCodes;
    }

    public void setPlatformCodes(String[] platformCodes) {
        this.platformCodes = platformCodes;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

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
}
