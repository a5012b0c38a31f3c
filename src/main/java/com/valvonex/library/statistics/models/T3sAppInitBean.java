/*
 * Records one app start-up: time, page, phone, OS, app version, network type, init_time and a
 * session id, for LitePal storage and Gson mapping. Three constructors fill different subsets and
 * leave the rest null, and setters can fill the gaps later. sessionID is set only through its
 * setter and has no getter.
 */
package com.valvonex.library.statistics.models;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

/**
 1.数据库实体类 （参数实体类）
 */
public class T3sAppInitBean extends DataSupport {

    @SerializedName("time")
    private String time;
    @SerializedName("page")
    private String page;
    @SerializedName("phone")
    private String phone;
    @SerializedName("os")
    private String os;
    @SerializedName("version")
    private String version;
    @SerializedName("network")
    private String network;
    /**
     * Stored as a long while time is a String; every constructor takes it, so it holds whatever
     * value was passed, 0 included.
     */
    @SerializedName("init_time")
    private  long init_time;
    @SerializedName("sessionID")
    private String sessionID;

    /**
     * Page-only form: phone, os, version and network stay null.
     */
    public T3sAppInitBean(String time, String page, long init_time) {
        this.time = time;
        this.page = page;
        this.init_time = init_time;
    }

    /**
     * Complete form: sets every field except sessionID.
     */
    public T3sAppInitBean(String time,String page,String phone, String os, String version, String network, long init_time) {
        this.time = time;
        this.page = page;
        this.phone = phone;
        this.os = os;
        this.version = version;
        this.network = network;
        this.init_time = init_time;
    }

    /**
     * Device-only form: time and page stay null, so a record built here has no page until setPage
     * is called.
     */
    public T3sAppInitBean(String phone, String os, String version, String network, long init_time) {
        this.phone = phone;
        this.os = os;
        this.version = version;
        this.network = network;
        this.init_time = init_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public long getInit_time() {
        return init_time;
    }

    public void setInit_time(long init_time) {
        this.init_time = init_time;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    @Override
    public String toString() {
        // time is printed without quotes while the other strings are quoted, and a null field
        // prints as the word null.
        return "T3sAppInitBean{" +
                "time=" + time +
                ", page='" + page + '\'' +
                ", phone='" + phone + '\'' +
                ", os='" + os + '\'' +
                ", version='" + version + '\'' +
                ", network='" + network + '\'' +
                ", init_time=" + init_time +
                ", sessionID='" + sessionID + '\'' +
                '}';
    }
}
