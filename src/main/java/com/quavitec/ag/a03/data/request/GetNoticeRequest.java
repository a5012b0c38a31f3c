/*
 * Mutable paging request for notices or letters, with the same two fields as FriendListRequest.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request of one page of notices or letters.
 */
public class GetNoticeRequest extends BaseRequestObject {
    /**
     * Boxed page fields stay null until they are set.
     */
    private Integer pageNo;
    private Integer pageSize;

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
