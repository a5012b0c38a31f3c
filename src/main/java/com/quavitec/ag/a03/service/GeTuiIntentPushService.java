/*
 * Receives callbacks from the Getui push SDK's intent service and acts only on transmitted message
 * data. That path decodes the payload bytes as JSON into a GeTuiPushMsgBean, wraps it in a
 * GeTuiPushHandler and then calls openPushUrl. The process id, client id, online state, command
 * result and notification callbacks only write log lines.
 */
package com.quavitec.ag.a03.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quavitec.ag.a03.data.GeTuiPushMsgBean;
import com.quavitec.ag.a03.util.GeTuiPushHandler;
import com.quavitec.ag.a03.util.LogUtils;

@NBSInstrumented
public class GeTuiIntentPushService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GTIntentService", "onReceiveServicePid -> ");
    }

    /**
     * 获取到cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Logged at error level, unlike the debug-level callbacks. The client id is not stored
        // anywhere.
        Log.e("GTIntentService", "个推：生成cid -> clientid = " + clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.d("GTIntentService", "onReceiveMessageData -> ");
        // Stays null if decoding fails, so the handler is still built and openPushUrl still
        // called, with a null bean.
        GeTuiPushMsgBean geTuiPushMsgBean = null;
        try {
            byte[] payload = msg.getPayload();
            //使用自定义的推送消息实体类
            Gson gson = new Gson();
            // Decodes with the platform default charset. A null message or payload throws inside
            // this try and is caught below.
            String json = new String(payload);
            geTuiPushMsgBean = gson.fromJson(json, GeTuiPushMsgBean.class);
        } catch (Exception e) {
            LogUtils.log("GTIntentService", "onReceiveMessageData 转化json数据error");
        }
        GeTuiPushHandler geTuiPushHandler = new GeTuiPushHandler(geTuiPushMsgBean);
        geTuiPushHandler.openPushUrl();
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        Log.e("GTIntentService", "onReceiveOnlineState -> onReceiveOnlineState = " + b);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.d("GTIntentService", "onReceiveCommandResult -> ");
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.d("GTIntentService", "onNotificationMessageArrived -> ");
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.d("GTIntentService", "onNotificationMessageClicked -> ");
    }
}
