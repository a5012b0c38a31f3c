/*
 * Maps a row of the ORMLite table target_connection, which stores the service details of one
 * target: file server URL, service status, survey URL, map key and extra info, plus a link to a
 * LIVConnectionBean row. LIVDataDaoUtil.getMessage is given an instance of it to find the
 * conversations of one target connection, and through them the messages.
 */
package com.lornetec.live800lib.live800sdk.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 记录连接服务信息的实体类
 */
@DatabaseTable(tableName = "target_connection")
public class LIVTargetConnectionBean extends LIVDataBaseBean {

    /**
     * The database assigns this on insert, and other rows refer to it, for example through the
     * target_connection_id column matched in LIVDataDaoUtil.getMessage.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;//id

    @DatabaseField(columnName = "target_id", columnDefinition = "VARCHAR(128)")
    private String targetId;

    @DatabaseField(columnName = "file_server_url", columnDefinition = "VARCHAR(1024)")
    private String fileServerUrl;//文件服务器url

    @DatabaseField(columnName = "service_status", columnDefinition = "SMALLINT")
    private int serviceStatus;//服务状态

    @DatabaseField(columnName = "survey_url", columnDefinition = "VARCHAR(5120)")
    private String surveyUrl;//满意度评价url

    @DatabaseField(columnName = "map_key", columnDefinition = "VARCHAR(128)")
    private String mapKey;

    @DatabaseField(columnName = "map_extra_info", columnDefinition = "VARCHAR(512)")
    private String mapExtraInfo;

    /**
     * As a foreign reference, only the LIVConnectionBean's id is written to connection_id, and a
     * loaded bean holds an object with only that id filled.
     */
    @DatabaseField(columnName = "connection_id", foreign = true, columnDefinition = "INTEGER")
    private LIVConnectionBean connectionId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileServerUrl() {
        return fileServerUrl;
    }

    public void setFileServerUrl(String fileServerUrl) {
        this.fileServerUrl = fileServerUrl;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public void setSurveyUrl(String surveyUrl) {
        this.surveyUrl = surveyUrl;
    }

    public String getMapKey() {
        return mapKey;
    }

    public void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }

    public String getMapExtraInfo() {
        return mapExtraInfo;
    }

    public void setMapExtraInfo(String mapExtraInfo) {
        this.mapExtraInfo = mapExtraInfo;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public LIVConnectionBean getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(LIVConnectionBean connectionId) {
        this.connectionId = connectionId;
    }

    /**
     * Joins each label with its value into one string; connectionId appears through
     * LIVConnectionBean's own toString.
     */
    @Override
    public String toString() {
        return "id:" + id + "target_id:" + targetId + "fileServerUrl:" + fileServerUrl + "service_status:" + serviceStatus +
                "survey_url:" + surveyUrl + "map_key:" + mapKey + "map_extra_info:" + mapExtraInfo + "connecttion_id" + connectionId;
    }
}
