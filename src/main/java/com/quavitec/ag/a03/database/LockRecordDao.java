package com.quavitec.ag.a03.database;

import android.net.Uri;
import android.text.TextUtils;

import com.quavitec.ag.a03.MyApplication;
import com.quavitec.ag.a03.R;
import com.quavitec.ag.a03.account.UserSession;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * The app's LitePal tables: unlock records (by token or login name), one-time tips (by login name), the API base
 * URL in use and the version of the unpacked H5 bundle.
 */
public final class LockRecordDao {
    /** System property that overrides the default API base URL (runs and tests set 127.0.0.1). */
    public static final String BASE_URL_PROPERTY = "a03.api.url";

    private LockRecordDao() {
    }

    // ---- unlock records ----

    public static LockRecord findByToken(String token) {
        if (token == null) {
            return null;
        }
        return DataSupport.where("token = ?", token).findFirst(LockRecord.class);
    }

    /**
     * The unlock record of a login name. One saved under an earlier token of that name is moved to
     * the current token, so a lock outlives a new login (the unlock screens read it by token).
     */
    public static LockRecord getLockRecord(String loginName) {
        LockRecord record = DataSupport.where("loginName = ?", loginName).findFirst(LockRecord.class);
        String token = UserSession.getToken();
        if (record != null && !TextUtils.isEmpty(token) && !token.equals(record.getToken())) {
            record.setToken(token);
            record.save();
        }
        return record;
    }

    // ---- one-time tips ----

    public static WashCodeRecord findRecord(String loginName) {
        if (loginName == null) {
            return null;
        }
        return DataSupport.where("loginName = ?", loginName).findFirst(WashCodeRecord.class);
    }

    private static WashCodeRecord currentRecord() {
        String loginName = UserSession.getLoginName();
        WashCodeRecord record = findRecord(loginName);
        if (record == null) {
            record = new WashCodeRecord();
            record.setLoginName(loginName);
        }
        return record;
    }

    /** The bank card tip has been seen by the current login. */
    public static void updateBankFirstTime() {
        WashCodeRecord record = currentRecord();
        record.setBankfirstTime(1);
        record.save();
    }

    /** The WeChat pay tip has been seen by the current login. */
    public static void resetFirstTime() {
        WashCodeRecord record = currentRecord();
        record.setFirstTime(0);
        record.save();
    }

    public static void clearAll() {
        DataSupport.deleteAll(WashCodeRecord.class);
    }

    // ---- H5 bundle version ----

    public static H5Version getH5Version() {
        return DataSupport.findFirst(H5Version.class);
    }

    public static void saveH5Version(String version) {
        H5Version record = getH5Version();
        if (record == null) {
            record = new H5Version();
        }
        record.setVersion(version);
        record.save();
    }

    // ---- API base URL ----

    /** The default base URL: the system property if set, else the string resource. */
    public static String getDefaultUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = MyApplication.getInstance().getString(R.string.core_api_base_url);
        }
        return url;
    }

    /** The stored URL record, or null when none was saved. */
    public static UrlData queryUrlData() {
        return DataSupport.findFirst(UrlData.class);
    }

    /** The URL in use: the saved one, else the default (not saved). Never null. */
    public static UrlData getUrlData() {
        UrlData data = queryUrlData();
        if (data == null || TextUtils.isEmpty(data.getUrl())) {
            if (data == null) {
                data = new UrlData();
            }
            data.setUrl(getDefaultUrl());
            data.setDomain(Uri.parse(data.getUrl()).getHost());
        }
        return data;
    }

    public static void saveUrl(String url) {
        UrlData data = queryUrlData();
        if (data == null) {
            data = new UrlData();
        }
        data.setUrl(url);
        data.setDomain(url == null ? null : Uri.parse(url).getHost());
        data.save();
    }

    public static void saveAddrServiceUrl(String addrServiceUrl) {
        UrlData data = queryUrlData();
        if (data == null) {
            data = new UrlData();
        }
        data.setAddrServiceUrl(addrServiceUrl);
        data.save();
    }
}
