/*
 * Each LitePal row records a notice id as read or as deleted. The two ids are separate fields, so
 * a row can set one and leave the other null.
 */
package com.quavitec.ag.a03.database;

import org.litepal.crud.DataSupport;

/** A system notice the user has read (noticeReadId) or deleted (noticeDeleteId) on this device. */
public class Notice extends DataSupport {
    private Integer noticeReadId;
    private Integer noticeDeleteId;
    /**
     * This is the login the row belongs to, so the read and deleted marks of one account on a
     * shared device can be filtered apart from another account's.
     */
    private String loginName;

    public Integer getNoticeReadId() {
        return noticeReadId;
    }

    public void setNoticeReadId(Integer noticeReadId) {
        this.noticeReadId = noticeReadId;
    }

    public Integer getNoticeDeleteId() {
        return noticeDeleteId;
    }

    public void setNoticeDeleteId(Integer noticeDeleteId) {
        this.noticeDeleteId = noticeDeleteId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
