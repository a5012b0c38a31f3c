package com.valvonex.live800;

import android.app.Application;

import com.lornetec.live800lib.live800sdk.manager.LIVManager;

/**
 * 人工聊天初始化工具类
 */
public class LiveChatInitializer {

    /**
     * 初始化人工聊天SDK
     *
     * @param application 应用上下文
     * @param serverUrl 服务器地址
     * @param appKey 应用密钥
     * @param authorities 授权码
     */
    public static void initChat(Application application, String serverUrl, String appKey, String authorities) {
        // 初始化SDK
        LIVManager.getInstance().init(application);

        // 设置服务器地址
        LIVManager.getInstance().setServerUrl(serverUrl);

        // 设置应用密钥
        LIVManager.getInstance().setAppKey(appKey);

        // 设置授权码
        LIVManager.getInstance().setAuthorities(authorities);
    }
}
