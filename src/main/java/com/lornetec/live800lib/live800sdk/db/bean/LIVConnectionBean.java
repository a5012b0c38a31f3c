/*
 * ORMLite entity for the "connection" table, holding one token per row together with its generated
 * id, a link to a user info row and a last access time.
 */
package com.lornetec.live800lib.live800sdk.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 数据库Connection
 */
@DatabaseTable(tableName = "connection")
public class LIVConnectionBean extends LIVDataBaseBean{
    @DatabaseField(columnName = "id",generatedId = true)
    private int id;
    /**
     * As a foreign field, ORMLite stores only the referenced bean's id in this INTEGER column; a
     * loaded LIVUserInfoBean may have only its id filled.
     */
    @DatabaseField(columnName = "user_info_id",foreign = true,columnDefinition = "INTEGER")
    private LIVUserInfoBean userInfoId;
    @DatabaseField(columnName = "token",columnDefinition = "VARCHAR(128)")
    private String token;
    @DatabaseField(columnName = "last_access_time",columnDefinition = "DECIMAL")
    private long lastAccessTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LIVUserInfoBean getUserInfoId() {
        return userInfoId;
    }

    public void setUserInfoId(LIVUserInfoBean userInfoId) {
        this.userInfoId = userInfoId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Long getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    @Override
    public String toString() {
        // Parts are joined with no separators, e.g. id 3 and token abc give
        // "id:3userId:...token:abclastAccessTime:...".
        return "id:"+id+"userId:"+userInfoId+"token:"+token+"lastAccessTime:"+lastAccessTime;
    }
}
