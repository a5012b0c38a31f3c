/*
 * Holds the common identity fields shared by the statistics records, stored through LitePal's
 * DataSupport and mapped to JSON by Gson's SerializedName keys. The constructor fills every field,
 * and the accessors read and write them, except that getModule ignores the stored module.
 */
package com.valvonex.library.statistics.models;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

/**
 1.数据库实体类 公用属性
 */
public class GlobalBean extends DataSupport {

    /**
     * Named idX in Java but serialized as "id"; getId and setId are its accessors.
     */
    @SerializedName("id")
    private String idX;
    @SerializedName("device")
    private String device;
    @SerializedName("product")
    private String product;
    @SerializedName("module")
    private String module;
    @SerializedName("user")
    private String user;

    public GlobalBean(String id, String device, String product, String module, String user) {
        this.idX = id;
        this.device = device;
        this.product = product;
        this.module = module;
        this.user = user;
    }

    /**
     * Always returns the literal "app", whatever the constructor or setModule stored; the stored
     * module shows only in toString and in Gson output, which reads the field directly.
     */
    public String getModule() {
        return "app";
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getId() {
        return idX;
    }
    public void setId(String id) {
        this.idX = id;
    }
    public String getDevice() {
        return device;
    }
    public void setDevice(String device) {
        this.device = device;
    }
    public String getProduct() {
        return product;
    }
    public void setProduct(String product) {
        this.product = product;
    }
    public String getUser() {
        return user;
    }
    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "GlobalBean{" +
                "id='" + idX + '\'' +
                ", device='" + device + '\'' +
                ", product='" + product + '\'' +
                ", module='" + module + '\'' +
                ", user='" + user + '\'' +
                '}';
    }
}
