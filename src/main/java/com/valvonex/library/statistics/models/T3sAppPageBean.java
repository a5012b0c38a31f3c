/*
 * Stores one page event with a response time, a float time, page name, message and session id, for
 * LitePal and Gson. Only page has a getter; rsptime, time, msg and sessionID are read back only
 * through toString and serialization.
 */
package com.valvonex.library.statistics.models;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

/**
 1.数据库实体类 （参数实体类）
 */
public class T3sAppPageBean extends DataSupport {

    @SerializedName("rsptime")
    private long rsptime;
    @SerializedName("time")
    private float time;
    @SerializedName("page")
    private String page;
    @SerializedName("msg")
    private String msg;
    @SerializedName("sessionID")
    private String sessionID;

    /**
     * Message-only form: rsptime stays 0 and page stays null.
     */
    public T3sAppPageBean(String msg) {
        this.msg = msg;
    }

    public T3sAppPageBean(long rsptime, String page, String msg) {
        this.rsptime = rsptime;
        this.page = page;
        this.msg = msg;
    }

    /**
     * Neither constructor takes time, so it stays 0.0 unless this is called.
     */
    public void setTime(float time) {
        this.time = time;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    @Override
    public String toString() {
        return "T3sAppPageBean{" +
                "rsptime=" + rsptime +
                ", time=" + time +
                ", page='" + page + '\'' +
                ", msg='" + msg + '\'' +
                ", sessionID='" + sessionID + '\'' +
                '}';
    }
}
