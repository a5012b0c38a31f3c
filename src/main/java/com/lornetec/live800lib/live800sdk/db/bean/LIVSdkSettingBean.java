/*
 * Maps a row of the ORMLite table sdk_setting, which holds the stored database version, a device
 * token and a reference to the anonymous visitor's user row.
 */
package com.lornetec.live800lib.live800sdk.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sdk_setting")
public class LIVSdkSettingBean extends LIVDataBaseBean {

    @DatabaseField(columnName = "db_version", columnDefinition = "INTEGER")
    private int dbVersion;//数据库版本

    @DatabaseField(columnName = "device_token", columnDefinition = "VARCHAR(128)")
    private String deviceToken;

    /**
     * As a foreign field, this column stores only the referenced LIVUserInfoBean's id, and ORMLite
     * loads it back as an object with just that id set.
     */
    @DatabaseField(columnName = "anonymous_visitor_id", foreign = true)
    private LIVUserInfoBean anonymousVisitorId;//保存匿名帐号

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public LIVUserInfoBean getAnonymousVisitorId() {
        return anonymousVisitorId;
    }

    public void setAnonymousVisitorId(LIVUserInfoBean anonymousVisitorId) {
        this.anonymousVisitorId = anonymousVisitorId;
    }
}
