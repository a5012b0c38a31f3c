package com.quavitec.ag.a03.data.request;

/**
 * Request of one page of games matching a name.
 */
public class QueryGameListRequest extends BaseRequestObject {
    private Integer pageNo;
    private Integer pageSize;
    private String gameName;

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

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
