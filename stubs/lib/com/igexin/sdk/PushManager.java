// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. The push server is not
// rebuilt: initialize and registerPushIntentService remember the app's classes, bindAlias accepts a
// non-empty alias once initialised, and sendTransmitMessage hands a payload to the registered GTIntentService subclass the way a
// pushed transparent message arrives.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class userServiceClass) {
        pushServiceClass = userServiceClass;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        intentServiceClass = userIntentService;
    }

    /** Binds the alias to this device; false before initialize or for an empty alias. */
    public boolean bindAlias(Context context, String alias, String sn) {
        if (pushServiceClass == null || alias == null || alias.isEmpty()) {
            return false;
        }
        return true;
    }

    /** Delivers a transparent message to the registered GTIntentService; false if none is registered. */
    public boolean sendTransmitMessage(Context context, byte[] payload) {
        if (intentServiceClass == null) {
            return false;
        }
        try {
            GTIntentService service = intentServiceClass.newInstance();
            service.onReceiveMessageData(context, new GTTransmitMessage(payload));
            return true;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
