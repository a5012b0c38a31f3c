/*
 * Holds one browser load record: when and on which page, the URL, response time, response code and
 * message, plus a session id, stored by LitePal and keyed for Gson. Both constructors leave
 * sessionID null until setSessionID is called, and it has no getter.
 */
package com.valvonex.library.statistics.models;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

/**
 * 1.数据库实体类 （参数实体类）
 */
public class T3sAppBrowserBean extends DataSupport{

    @SerializedName("time")
    private double time;
    @SerializedName("page")
    private String page;
    @SerializedName("url")
    private  String url;
    @SerializedName("rsptime")
    private long rsptime;
    /**
     * Both constructors take rspcode and rsptime as given, with no range check, so zero or
     * negative values are stored unchanged.
     */
    @SerializedName("rspcode")
    private int rspcode;
    @SerializedName("msg")
    private String msg;
    @SerializedName("sessionID")
    private String sessionID;

    /**
     * Short form: time stays 0.0 and page stays null, so callers set them afterwards if they
     * matter.
     */
    public T3sAppBrowserBean(String url, long rsptime, int rspcode, String msg) {
        this.url = url;
        this.rsptime = rsptime;
        this.rspcode = rspcode;
        this.msg = msg;
    }

    /**
     * Full form sets every field except sessionID.
     */
    public T3sAppBrowserBean(double time, String page, String url, long rsptime, int rspcode, String msg) {
        this.time = time;
        this.page = page;
        this.url = url;
        this.rsptime = rsptime;
        this.rspcode = rspcode;
        this.msg = msg;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getRsptime() {
        return rsptime;
    }

    public void setRsptime(long rsptime) {
        this.rsptime = rsptime;
    }

    public int getRspcode() {
        return rspcode;
    }

    public void setRspcode(int rspcode) {
        this.rspcode = rspcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    @Override
    public String toString() {
        // Lists every field except page, so two records that differ only in page print the same.
        return "T3sAppBrowserBean{" +
                "time=" + time +
                ", url='" + url + '\'' +
                ", rsptime=" + rsptime +
                ", rspcode=" + rspcode +
                ", msg='" + msg + '\'' +
                ", sessionID='" + sessionID + '\'' +
                '}';
    }
}
