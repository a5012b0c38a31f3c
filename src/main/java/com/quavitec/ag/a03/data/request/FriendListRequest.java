/*
 * Mutable paging request: the caller sets pageNo and pageSize before sending. Both are boxed
 * Integers, so an unset value stays null instead of 0.
 */
package com.quavitec.ag.a03.data.request;

/** A page of the referred friends lists (FriendRequestManager). */
public class FriendListRequest extends BaseRequestObject {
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
