/*
 * Acts as a single shared entry point that forwards device-ID, text-filter, tracking and setting
 * calls to a PriderexSdkInter implementation obtained from PriderexDloadController. init builds
 * the shared PriderexBaseContext and asks the controller for the implementation, caching it in
 * mSdkInstance and forwarding the init arguments when the listener reports success.
 * generateDeviceId needs a base context from init, from its own context overload or from
 * setWebview(context, view), and loads the implementation itself if none is cached yet. Most other
 * methods forward only when mSdkInstance is already set and otherwise do nothing. setBgTry and
 * bindWebview instead request the implementation on every call without caching it.
 */
package com.priderex.caesar.sdk;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.priderex.caesar.sdk.dload.PriderexDloadController;
import com.priderex.caesar.sdk.dload.PriderexSdkInter;
import com.priderex.caesar.sdk.dload.PriderexServiceInter;

import java.util.Map;

public class PriderexDidSdk {

    /**
     * Created lazily by getInstance; being public and static, it can also be read or replaced
     * directly.
     */
    public static PriderexDidSdk instance;

    private PriderexDidSdk() {}

    /**
     * Set by init, by the base-context overload of generateDeviceId and by setWebview(context,
     * view), and null until one of those runs; generateDeviceId, setBgTry and bindWebview return
     * early while it is null.
     */
    PriderexBaseContext baseContext;

    /**
     * Null until a loader listener in init or generateDeviceId reports success; every forwarding
     * method checks it before use.
     */
    public PriderexSdkInter mSdkInstance;

    /**
     * The class lock makes concurrent first calls share one instance rather than each creating its
     * own.
     */
    public static synchronized PriderexDidSdk getInstance() {
        if (instance == null)
            instance = new PriderexDidSdk();
        return instance;
    }

    /**
     * sdk 销毁，释放相关资源
     */
    public void destroy() {
        // Does nothing if no implementation was loaded; mSdkInstance is left set after this call.
        if (mSdkInstance != null)
            mSdkInstance.destroy();
    }

    /**
     * 获取did。
     */
    public void generateDeviceId(final PriderexBaseContext baseContext,
                                 final String appKey,
                                 final PriderexDidCallback callback) {
        // Storing the context first lets the null check in the three-argument overload pass, and
        // the tag read from this context is then written back into it.
        this.baseContext = baseContext;
        generateDeviceId(appKey, baseContext.getTag(), callback);
    }

    /**
     * 获取did。
     *
     * @param appKey 传入appKey。
     */
    public void generateDeviceId(final String appKey, final PriderexDidCallback callback) {
        // Uses the EnumTag.OTHERS name as the default tag.
        generateDeviceId(appKey, EnumTag.OTHERS.toString(), callback);
    }

    /**
     * 获取did。
     *
     * @param appKey 传入appKey。
     */
    public void generateDeviceId(final String appKey, final String tag,
                                 final PriderexDidCallback callback) {
        // Called before any context exists, a non-null callback gets a failure with status 201 and
        // the method returns; with a null callback nothing is reported at all.
        if (baseContext == null) {
            if (callback != null) {
                PriderexDidMessage priderexDidMessage = new PriderexDidMessage();
                priderexDidMessage.setStatus(201);
                priderexDidMessage.setMessage("请先调用init方法初始化sdk。");
                callback.actionFailed(priderexDidMessage);
            }
            return;
        }
        // The tag is stored on the shared context, so it stays in effect for every later call that
        // uses this context.
        this.baseContext.setTag(tag);
        if (mSdkInstance == null) {
            // First use loads the implementation, caches it and then forwards the request; a load
            // failure reaches only the callback, and mSdkInstance stays null so the next call
            // tries again.
            PriderexDloadController.getInstance(this.baseContext.getContext())
                    .loadSdkInstance(new PriderexDloadController.SDKInitListener() {
                        @Override
                        public void onFail(String error) {
                            if (callback != null) {
                                PriderexDidMessage priderexDidMessage = new PriderexDidMessage();
                                priderexDidMessage.setStatus(201);
                                priderexDidMessage.setMessage("SDK加载错误");
                                callback.actionFailed(priderexDidMessage);
                            }
                        }

                        @Override
                        public void onLoadSdkSuccess(PriderexSdkInter priderexSdkInter) {
                            mSdkInstance = priderexSdkInter;
                            // baseContext here is the outer field, read when the listener runs, so
                            // a context replaced by init in the meantime is the one used.
                            priderexSdkInter.generateDeviceId(baseContext,
                                    appKey, callback);
                        }

                        @Override
                        public void onLoadServiceSuccess(PriderexServiceInter priderexServiceInter) {

                        }
                    });
        } else {
            mSdkInstance.generateDeviceId(baseContext,
                    appKey, callback);
        }

    }

    /**
     * 获取Dex版本号
     *
     * @return String 返回版本号
     */
    public String getDexVersion() {
        // Returns a fixed "not loaded" text instead of null while no implementation is cached.
        if (mSdkInstance != null)
            return mSdkInstance.getVersion();
        return "未加载";
    }

    /**
     * 初始化
     */
    public void init(Context context, String AppId, String AppKey) {
        // Passes a null didServerUrl through unchanged.
        init(context, AppId, AppKey, null);
    }

    public void init(final Context context, final String appId, final String appKey, final String didServerUrl) {
        // A fresh context replaces any earlier one, dropping a tag set by generateDeviceId or a
        // context given to setWebview.
        baseContext = new PriderexBaseContext(context);
        baseContext.setAppId(appId);
        baseContext.setAppKey(appKey);
        baseContext.setDidServerUrl(didServerUrl);
        // Load failures are ignored here, so mSdkInstance stays null and forwarding methods keep
        // doing nothing until a later generateDeviceId call loads it.
        if (mSdkInstance == null) {
            PriderexDloadController.getInstance(context)
                    .loadSdkInstance(new PriderexDloadController.SDKInitListener() {
                        @Override
                        public void onFail(String error) {

                        }

                        @Override
                        public void onLoadSdkSuccess(PriderexSdkInter priderexSdkInter) {
                            mSdkInstance = priderexSdkInter;
                            priderexSdkInter.init(context, appId, appKey, didServerUrl, 1);
                        }

                        @Override
                        public void onLoadServiceSuccess(PriderexServiceInter priderexServiceInter) {

                        }
                    });
        } else {
            mSdkInstance.init(context, appId, appKey, didServerUrl, 1);
        }
    }

    /**
     * This and the setters and tracking methods below drop calls made before the implementation is
     * cached; nothing is queued for later.
     */
    public void textFilter(final String appKey, final PriderexDidCallback callback) {
        if (mSdkInstance != null)
            mSdkInstance.textFilter(appKey, callback);
    }

    public void onKillProcess() {
        if (mSdkInstance != null)
            mSdkInstance.onKillProcess();
    }

    public void setAccount(String account, EnumAccount type) {
        if (mSdkInstance != null)
            mSdkInstance.setAccount(account, type);
    }

    public void setApplicationInterval(long interval) {
        if (mSdkInstance != null)
            mSdkInstance.setApplicationInterval(interval);
    }

    public void setBatchEventCount(int count) {
        if (mSdkInstance != null)
            mSdkInstance.setBatchEventCount(count);
    }

    /**
     * Unlike the other setters, this requests the implementation on each call and never stores it
     * in mSdkInstance; it is silently ignored while baseContext is null.
     */
    public void setBgTry(final boolean bgTry) {
        if (baseContext == null) {
            return;
        }
        PriderexDloadController.getInstance(baseContext.getContext())
                .loadSdkInstance(new PriderexDloadController.SDKInitListener() {
                    @Override
                    public void onFail(String error) {
                        Log.e("payegisdemo", "SDK加载错误");
                    }

                    @Override
                    public void onLoadSdkSuccess(PriderexSdkInter priderexSdkInter) {
                        priderexSdkInter.setBgTry(bgTry);
                    }

                    @Override
                    public void onLoadServiceSuccess(PriderexServiceInter priderexServiceInter) {

                    }
                });
    }

    public void setDebugMode(boolean showLog) {
        if (mSdkInstance != null)
            mSdkInstance.setDebugMode(showLog);
    }

    public void setUploadPolicy(EnumUploadPolicy enumUploadPolicy) {
        if (mSdkInstance != null)
            mSdkInstance.setUploadPolicy(enumUploadPolicy);
    }

    /**
     * Relies on the context already stored; without one the call has no effect.
     */
    public void setWebview(WebView view) {
        bindWebview(view);
    }

    /**
     * Replacing the shared context here also changes what later generateDeviceId and setBgTry
     * calls use.
     */
    public void setWebview(PriderexBaseContext context, WebView view) {
        baseContext = context;
        bindWebview(view);
    }

    public void trackApplicationBegin() {
        if (mSdkInstance != null)
            mSdkInstance.trackApplicationBegin();
    }

    public void trackApplicationEnd() {
        if (mSdkInstance != null)
            mSdkInstance.trackApplicationEnd();
    }

    /**
     * The single-argument tracking overloads pass null properties to their two-argument forms.
     */
    public void trackCustomEvent(String eventId) {
        trackCustomEvent(eventId, null);
    }

    public void trackCustomEvent(String eventId, Map eventProperties) {
        if (mSdkInstance != null)
            mSdkInstance.trackCustomEvent(eventId, eventProperties);
    }

    public void trackCustomEventBegin(String eventId) {
        trackCustomEventBegin(eventId, null);
    }

    public void trackCustomEventBegin(String eventId, Map eventProperties) {
        if (mSdkInstance != null)
            mSdkInstance.trackCustomEventBegin(eventId, eventProperties);
    }

    public void trackCustomEventEnd(String eventId) {
        trackCustomEventEnd(eventId, null);
    }

    public void trackCustomEventEnd(String eventId, Map eventProperties) {
        if (mSdkInstance != null)
            mSdkInstance.trackCustomEventEnd(eventId, eventProperties);
    }

    public void trackCustomKeyValueEventDuration(long duration, String eventId) {
        trackCustomKeyValueEventDuration(duration, eventId, null);
    }

    public void trackCustomKeyValueEventDuration(long duration, String eventId, Map keyValuePairs) {
        if (mSdkInstance != null)
            mSdkInstance.trackCustomKeyValueEventDuration(duration, eventId, keyValuePairs);
    }

    /**
     * Follows the same per-call load pattern as setBgTry, only logging a load failure.
     */
    private void bindWebview(final WebView view) {
        if (baseContext == null) {
            return;
        }
        PriderexDloadController.getInstance(baseContext.getContext())
                .loadSdkInstance(new PriderexDloadController.SDKInitListener() {
                    @Override
                    public void onFail(String error) {
                        Log.e("payegisdemo", "SDK加载错误");
                    }

                    @Override
                    public void onLoadSdkSuccess(PriderexSdkInter priderexSdkInter) {
                        // Reads the baseContext field when the listener runs, not when bindWebview
                        // was called.
                        priderexSdkInter.setWebview(baseContext, view);
                    }

                    @Override
                    public void onLoadServiceSuccess(PriderexServiceInter priderexServiceInter) {

                    }
                });

    }

}
