package com.lornetec.live800lib.live800sdk.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Written for this project (the live800 SDK core is not in the tree): the user_info table that
 * LIVConnectionBean.user_info_id and LIVSdkSettingBean.anonymous_visitor_id point at. The
 * callers only store and read its id.
 */
@DatabaseTable(tableName = "user_info")
public class LIVUserInfoBean extends LIVDataBaseBean {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "id:" + id;
    }
}
