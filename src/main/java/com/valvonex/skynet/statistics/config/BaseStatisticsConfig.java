/*
 * Holds the statistics settings as plain mutable fields, filled by StatisticsConfig.Builder and
 * read across the library after init. The application is static, so one value is shared by every
 * config instance.
 */
package com.valvonex.skynet.statistics.config;

import android.app.Application;

import com.valvonex.skynet.statistics.models.StatisticsUserModel;

public class BaseStatisticsConfig {

    /**
     * Reporting stays off and the log level stays 3 until the builder sets them.
     */
    private boolean reportEnabled = false;
    private int logLevel = 3;

    /**
     * StatisticsHelper reads this value to choose which set of server addresses to use: 1, 2 or 3
     * pick a set, and any other value, including the default 0, gives empty addresses.
     */
    private int batchCount;

    private boolean debugMode;

    private long sessionTimeout;

    /**
     * Built by the builder as com.example. followed by product id, product name and app;
     * StatisticsHelper takes its last dot-separated segment as the platform part of trace ids.
     */
    private String appId;

    private String productId;

    private String appKey;

    private String deviceToken;

    private StatisticsUserModel userModel;

    private String userId;

    private String sessionToken;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }


    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public int getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }


    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }


    public long getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(long sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    /**
     * Returns null until StatisticsConfig.createBuilder has stored the application.
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * Package-private so StatisticsConfig can assign it; because it is static, a later
     * createBuilder call replaces it for all configs.
     */
    static Application application;

    public String getAppId() {
        return appId;
    }

    public String getProductId() {
        return productId;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public StatisticsUserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(StatisticsUserModel userModel) {
        this.userModel = userModel;
    }


}
