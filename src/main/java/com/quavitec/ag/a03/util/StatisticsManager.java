/*
 * Sets up the SkynetStatistics reporting library for this app and offers static log hooks.
 * initStatistics must be called on an instance, with the Application. It builds a StatisticsConfig
 * from the fixed fields below and logs once before init and once after.
 */
package com.quavitec.ag.a03.util;

import android.app.Application;

import com.valvonex.skynet.statistics.models.StatisticsUserModel;

public class StatisticsManager {

    private static String reservedText1 = "";
    private static String reservedText2 = "";
    private static String reservedText3 = "";
    private static String reservedText4 = "";

    private final String appName = "hyandroid";
    private final String productCode = "a03";
    /**
     * Passed both as the app key and as the device token.
     */
    private final String appKey = "YOUR_APP_KEY";
    /**
     * Given to setSessionTimeout.
     */
    private final int timeoutMs = 3000;

    public void initStatistics(Application application) {

        LogUtils.log("TWStatisticsManager", ">> 天网埋点初始化...");

        StatisticsUserModel userInfo = new StatisticsUserModel();

        // Reporting is on, debug mode off and log level 2. The user model is empty, session token
        // and user id are empty strings, and the batch count comes from getReportMode.
        com.valvonex.skynet.statistics.SkynetStatistics.init(com.valvonex.skynet.statistics.config.StatisticsConfig.createBuilder(application)
                .setProductName(appName)
                .setProductId(productCode)
                .setAppKey(appKey)
                .setDeviceToken(appKey)
                .setSessionTimeout(timeoutMs)
                .setReportEnabled(true)
                .setLogLevel(2)
                .setBatchCount(getReportMode())
                .setDebugMode(false)
                .setUserModel(userInfo)
                .setSessionToken("")
                .setUserId("")
                .build());

        LogUtils.log("TWStatisticsManager", ">> 天网埋点初始化完成" );
    }

    /**
     * Constant 3, used as the batch count.
     */
    private int getReportMode() {
        return 3;
    }

    // The log hooks below are no-ops.
    public static void logVerbose(String codeId, String productName, String userId) {
    }

    public static void logDebug(String codeId, String productName, String userId) {
    }

    public static void logInfo(String codeId, String productName, String userId) {
    }

    public static void logWarn(String codeId, String productName, String userId) {
    }

    public static void logError(String codeId, String productName, String userId) {
    }

    public static void logFatal(String codeId, String productName, String userId) {
    }

    public static void logTrace(String codeId, String productName, String userId) {
    }

}
