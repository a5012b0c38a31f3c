/*
 * Static helpers around the push SDK's PushManager. initialize registers the push service and the
 * intent service against the app context. bindAlias later binds the current customer id as an
 * alias and records the outcome in bindSuccess.
 */
package com.quavitec.ag.a03.storage;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.quavitec.ag.a03.account.UserSession;
import com.quavitec.ag.a03.service.GeTuiIntentPushService;
import com.quavitec.ag.a03.service.GeTuiPushService;
import com.quavitec.ag.a03.util.LogUtils;
import com.quavitec.ag.a03.util.UiUtils;

//个推推送消息管理类
public class GeTuiPushManager {
    /**
     * Holds the result of the latest bindAlias call and stays false until a bind succeeds.
     */
    public static boolean bindSuccess;//个推 绑定别名成功与否

    /**
     * <p>初始化个推推送消息</p>
     */
    public static void initialize() {
        LogUtils.log("GeTuiPushMsgManager", "个推：初始化...");
        PushManager.getInstance().initialize(UiUtils.getAppContext(), GeTuiPushService.class);
        //用于接收pushSDK回调反馈消息
        PushManager.getInstance().registerPushIntentService(UiUtils.getAppContext(), GeTuiIntentPushService.class);
    }

    //个推 绑定用户别名
    public static void bindAlias(Context context) {
        String alias = UserSession.getCustomerId();
        // Overwrites bindSuccess on every call, so a failed rebind sets it back to false; the
        // alias type passed is the literal "customerId".
        GeTuiPushManager.bindSuccess = PushManager.getInstance().bindAlias(context, alias, "customerId");
        LogUtils.log("GeTuiPushMsgManager", "个推：绑定别名-customId:" + alias + " result:" + bindSuccess);
    }
}
