/*
 * Stores the session as static accessors over one private SharedPreferences file. Each getter
 * fetches the file through MyApplication and reads one key with a fixed default: null for strings,
 * 0 for most ints, 100 for volume, false for booleans and 0L for the switch time. Each setter
 * writes one key with commit, which returns only after the write is on disk, so a read made right
 * after it sees the new value. Every accessor goes through MyApplication.getInstance, so a call
 * made before the application's onCreate throws IllegalStateException. The class also hands out
 * fixed cache keys, a request code and values from string resources.
 */
package com.quavitec.ag.a03.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quavitec.ag.a03.MyApplication;
import com.quavitec.ag.a03.R;

/**
 * The session of the logged-in user and the game-screen settings, in one store kept in
 * SharedPreferences ("user_session"), so it survives a restart. Every read goes to the store.
 *
 * loginType: 0 = not logged in or trial account, 1 = just registered, 2 = logged in.
 */
public final class UserSession {
    /**
     * Renaming this file name would leave all saved sessions behind in the old file, so existing
     * users would appear logged out.
     */
    public static final String PREFS_NAME = "user_session";
    /** System property that overrides the charge-helper address (runs and tests set 127.0.0.1). */
    public static final String CHARGE_HELPER_URL_PROPERTY = "a03.chargeHelperUrl";

    /**
     * Callers compare an activity result against getCompleteProfileRequestCode, so the launch and
     * the check must both use this one value.
     */
    private static final int COMPLETE_PROFILE_REQUEST_CODE = 0x1101;

    private UserSession() {
    }

    /**
     * getSharedPreferences returns the same cached instance for a given name, so fetching it on
     * every call does not reload the file.
     */
    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getLoginName() {
        return prefs().getString("loginName", null);
    }

    public static void setLoginName(String value) {
        // commit writes synchronously, so each setter blocks the calling thread until the write is
        // done.
        prefs().edit().putString("loginName", value).commit();
    }

    public static String getToken() {
        return prefs().getString("token", null);
    }

    public static void setToken(String value) {
        prefs().edit().putString("token", value).commit();
    }

    public static String getCustomerId() {
        return prefs().getString("customerId", null);
    }

    public static void setCustomerId(String value) {
        prefs().edit().putString("customerId", value).commit();
    }

    public static String getPassword() {
        return prefs().getString("password", null);
    }

    public static void setPassword(String value) {
        prefs().edit().putString("password", value).commit();
    }

    public static void setNickName(String value) {
        prefs().edit().putString("nickName", value).commit();
    }

    public static String getRealName() {
        return prefs().getString("realName", null);
    }

    public static void setRealName(String value) {
        prefs().edit().putString("realName", value).commit();
    }

    public static String getMobileNo() {
        return prefs().getString("mobileNo", null);
    }

    public static void setMobileNo(String value) {
        prefs().edit().putString("mobileNo", value).commit();
    }

    public static String getChannelNo() {
        return prefs().getString("channelNo", null);
    }

    public static void setChannelNo(String value) {
        prefs().edit().putString("channelNo", value).commit();
    }

    public static String getAvatar() {
        return prefs().getString("avatar", null);
    }

    public static void setAvatar(String value) {
        prefs().edit().putString("avatar", value).commit();
    }

    public static String getInfo() {
        return prefs().getString("info", null);
    }

    public static void setInfo(String value) {
        prefs().edit().putString("info", value).commit();
    }

    public static void setWebInfo(String value) {
        prefs().edit().putString("webInfo", value).commit();
    }

    public static void setVerifyCode(String value) {
        prefs().edit().putString("verifyCode", value).commit();
    }

    public static String getMessage() {
        return prefs().getString("message", null);
    }

    public static void setUserInfo(String value) {
        prefs().edit().putString("userInfo", value).commit();
    }

    public static void setAccountInfo(String value) {
        prefs().edit().putString("accountInfo", value).commit();
    }

    public static String getLoginDate() {
        return prefs().getString("loginDate", null);
    }

    public static void setLoginDate(String value) {
        prefs().edit().putString("loginDate", value).commit();
    }

    public static String getLastLoginDate() {
        return prefs().getString("lastLoginDate", null);
    }

    public static void setLastLoginDate(String value) {
        prefs().edit().putString("lastLoginDate", value).commit();
    }

    public static String getRegistDate() {
        return prefs().getString("registDate", null);
    }

    public static void setRegistDate(String value) {
        prefs().edit().putString("registDate", value).commit();
    }

    public static int getLoginType() {
        // A store where this key was never written reads as 0, which means not logged in or trial
        // account.
        return prefs().getInt("loginType", 0);
    }

    public static void setLoginType(int value) {
        prefs().edit().putInt("loginType", value).commit();
    }

    public static int getStarLevel() {
        return prefs().getInt("starLevel", 0);
    }

    public static void setStarLevel(int value) {
        prefs().edit().putInt("starLevel", value).commit();
    }

    public static int getDepositLevel() {
        return prefs().getInt("depositLevel", 0);
    }

    public static void setDepositLevel(int value) {
        prefs().edit().putInt("depositLevel", value).commit();
    }

    public static int getAgStatus() {
        return prefs().getInt("agStatus", 0);
    }

    public static void setAgStatus(int value) {
        prefs().edit().putInt("agStatus", value).commit();
    }

    public static int getBankCardNum() {
        return prefs().getInt("bankCardNum", 0);
    }

    public static void setBankCardNum(int value) {
        prefs().edit().putInt("bankCardNum", value).commit();
    }

    public static int getBtcNum() {
        return prefs().getInt("btcNum", 0);
    }

    public static void setBtcNum(int value) {
        prefs().edit().putInt("btcNum", value).commit();
    }

    public static int getVolume() {
        // When no volume has been stored this returns 100, not 0.
        return prefs().getInt("volume", 100);
    }

    public static int getEnterFlag() {
        return prefs().getInt("enterFlag", 0);
    }

    public static boolean isMobileBound() {
        return prefs().getBoolean("mobileBound", false);
    }

    public static void setMobileBound(boolean value) {
        prefs().edit().putBoolean("mobileBound", value).commit();
    }

    public static void setRecommendLoaded(boolean value) {
        prefs().edit().putBoolean("recommendLoaded", value).commit();
    }

    public static void setAutoLoginFailed(boolean value) {
        prefs().edit().putBoolean("autoLoginFailed", value).commit();
    }

    public static void setGameFullScreen(boolean value) {
        prefs().edit().putBoolean("gameFullScreen", value).commit();
    }

    public static void setInLobby(boolean value) {
        prefs().edit().putBoolean("inLobby", value).commit();
    }

    public static boolean isNavigationHidden() {
        return prefs().getBoolean("navigationHidden", false);
    }

    public static boolean isActionBarHidden() {
        return prefs().getBoolean("actionBarHidden", false);
    }

    public static void setActionBarHidden(boolean value) {
        prefs().edit().putBoolean("actionBarHidden", value).commit();
    }

    public static long getSwitchAccountTime() {
        // 0L means no account switch has been recorded yet.
        return prefs().getLong("switchAccountTime", 0L);
    }

    public static void setSwitchAccountTime(long value) {
        prefs().edit().putLong("switchAccountTime", value).commit();
    }

    // ---- keys and settings ----

    /** DataCache key of the game tab order, one per user. */
    public static String getTabsKey() {
        // The key is built from the login name on every call. For login name "u01" it is
        // "KEY_GAME_TABS_u01". With no login name, Java string concatenation yields
        // "KEY_GAME_TABS_null", which every logged-out state shares.
        return "KEY_GAME_TABS_" + getLoginName();
    }

    /** DataCache key of the platforms chosen in the game search filter. */
    public static String getSelectedPlatformsKey() {
        // Unlike the tab key, this key has no user part, so all accounts on the device share the
        // same filter choices.
        return "KEY_SEARCH_PLATFORMS";
    }

    /** DataCache key of the game search history. */
    public static String getSearchHistoryKey() {
        // No user part here either, so the search history is shared across accounts.
        return "KEY_SEARCH_HISTORY";
    }

    /** DataCache key of the game search condition. */
    public static String getSearchConditionKey() {
        return "KEY_SEARCH_CONDITION";
    }

    /** Intent extra that carries the current avatar to SetAvatarActivity. */
    public static String getAvatarKey() {
        return "KEY_AVATAR";
    }

    public static int getCompleteProfileRequestCode() {
        return COMPLETE_PROFILE_REQUEST_CODE;
    }

    /** Address of the charge-helper H5 page: the system property if set, else the string resource. */
    public static String getChargeHelperUrl() {
        // The property is read on every call, so a test can set it at any time before the page
        // opens.
        String url = System.getProperty(CHARGE_HELPER_URL_PROPERTY);
        // TextUtils.isEmpty is true for both null and "", so an unset property and an empty one
        // both fall back to the resource.
        return TextUtils.isEmpty(url) ? MyApplication.getInstance().getString(R.string.core_charge_helper_url) : url;
    }

    /** The server's RSA public key (Base64 X.509) that passwords and phone numbers are encrypted with. */
    public static String getPublicKey() {
        // Read from resources on each call; callers get the same string every time and can cache
        // it if they need to.
        return MyApplication.getInstance().getString(R.string.core_rsa_public_key);
    }
}
