package com.priderex.caesar.sdk;

import android.content.Context;

/**
 * Written for this project (the priderex SDK's public types are not in the tree): what
 * PriderexDidSdk.init hands to the dynamically loaded SDK: the context, app id and key, the did
 * server URL and the tag of the current request.
 */
public class PriderexBaseContext {
    private final Context context;
    private String appId;
    private String appKey;
    private String didServerUrl;
    private String tag = EnumTag.OTHERS.toString();

    public PriderexBaseContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getDidServerUrl() {
        return didServerUrl;
    }

    public void setDidServerUrl(String didServerUrl) {
        this.didServerUrl = didServerUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
