/*
 * Carries one response record (time, response time, preload and load-finish flags, message,
 * session and uuid) for LitePal storage and Gson mapping. No constructor is declared, so instances
 * start from the default one with null strings, zero rsptime and false flags, and are filled
 * through setters.
 */
package com.valvonex.library.statistics.models;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

/**
 1.数据库实体类 （返回实体类）
 */
public class T3sAppAgqjBean extends DataSupport{
    /**
     * Kept as a String here, while the browser and request records use a double and the page
     * record uses a float.
     */
    @SerializedName("time")
    private String time;
    @SerializedName("rsptime")
    private long rsptime;
    @SerializedName("preload")
    private boolean preload;
    @SerializedName("load_finish")
    private boolean load_finish;
    @SerializedName("msg")
    private String msg;
    @SerializedName("sessionID")
    private String sessionID;
    @SerializedName("uuid")
    private String uuid;


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getRsptime() {
        return rsptime;
    }

    public void setRsptime(long rsptime) {
        this.rsptime = rsptime;
    }

    public boolean isPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isLoad_finish() {
        return load_finish;
    }

    public void setLoad_finish(boolean load_finish) {
        this.load_finish = load_finish;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Only a setter exists for sessionID, so its value is read back only by toString and by Gson
     * serialization of the field.
     */
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "T3sAppAgqjBean{" +
                "time='" + time + '\'' +
                ", rsptime=" + rsptime +
                ", preload=" + preload +
                ", load_finish=" + load_finish +
                ", msg='" + msg + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
