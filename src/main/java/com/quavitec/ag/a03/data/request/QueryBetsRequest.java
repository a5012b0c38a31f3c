/*
 * Carries a list of platform codes, the number of last days to look back, and the page number and
 * size; each value is stored and returned unchanged.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request of one page of bets of the given platforms in the last days.
 */
public class QueryBetsRequest extends BaseRequestObject {
    /**
     * Kept as the same array reference the caller passed, not a copy.
     */
    private String[] platformCodes;
    private Integer lastDays;
    private Integer pageNo;
    private Integer pageSize;

    public String[] getPlatformCodes() {
        return platformCodes;
    }

    public void setPlatformCodes(String[] platformCodes) {
        this.platformCodes = platformCodes;
    }

    public Integer getLastDays() {
        return lastDays;
    }

    public void setLastDays(Integer lastDays) {
        this.lastDays = lastDays;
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
