/*
 * Maps one row of the ORMLite table operator, which holds a database-generated id, the remote and
 * local URLs of the operator's photo, and an operator server id. The getters and setters only read
 * and write the fields that ORMLite fills and persists.
 */
package com.lornetec.live800lib.live800sdk.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "operator")
public class LIVOperatorBean extends LIVDataBaseBean {

    /**
     * generatedId makes the database assign this value when the row is created, so a new bean
     * holds 0 until it is inserted.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;//id

    @DatabaseField(columnName = "photo_remote_url", columnDefinition = "VARCHAR(5120)")
    private String photoRemoteUrl;//操作者照片url

    @DatabaseField(columnName = "photo_local_url", columnDefinition = "VARCHAR(5120)")
    private String photoLocalUrl;//本地操作者照片url

    @DatabaseField(columnName = "operator_server_id", columnDefinition = "VARCHAR(5120)")
    private String operatorServerId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhotoRemoteUrl() {
        return photoRemoteUrl;
    }

    public void setPhotoRemoteUrl(String photoRemoteUrl) {
        this.photoRemoteUrl = photoRemoteUrl;
    }

    public String getPhotoLocalUrl() {
        return photoLocalUrl;
    }

    public void setPhotoLocalUrl(String photoLocalUrl) {
        this.photoLocalUrl = photoLocalUrl;
    }

    public String getOperatorServerId() {
        return operatorServerId;
    }

    public void setOperatorServerId(String operatorServerId) {
        this.operatorServerId = operatorServerId;
    }

    /**
     * Prints id and the two photo URLs; operatorServerId is not part of the string.
     */
    @Override
    public String toString() {
        return "LIVOperatorBean{" +
                "id=" + id +
                ", photoRemoteUrl='" + photoRemoteUrl + '\'' +
                ", photoLocalUrl='" + photoLocalUrl + '\'' +
                '}';
    }


}
