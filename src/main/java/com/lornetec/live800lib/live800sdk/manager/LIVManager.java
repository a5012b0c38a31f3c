package com.lornetec.live800lib.live800sdk.manager;

import android.app.Application;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.network.LIVHttpDeal;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Written for this project (the live800 SDK core is not in the tree): the SDK entry point that
 * LiveChatInitializer sets up. init gives the session its context, the Volley queue and the image
 * loader the bubbles use; the server URL, app key and authorities are kept for the chat.
 */
public class LIVManager {

    private static final LIVManager INSTANCE = new LIVManager();

    private String serverUrl;
    private String appKey;

    private LIVManager() {
    }

    public static LIVManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        LIVChaterData.getInstance().setContext(application);
        LIVHttpDeal.getInstance().setRequestQueue(application);
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(application));
        }
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
        LIVChaterData.getInstance().setKey(appKey);
    }

    public void setAuthorities(String authorities) {
        LIVChaterData.getInstance().setAuthorities(authorities);
    }
}
