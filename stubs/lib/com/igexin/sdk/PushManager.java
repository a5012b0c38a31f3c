// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves. The push server is not
// rebuilt: initialize remembers the app's push service, and bindAlias accepts a non-empty alias once
// initialised; no message is pushed here, so the intent service the app registers is not kept.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class userServiceClass) {
        pushServiceClass = userServiceClass;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
    }

    /** Binds the alias to this device; false before initialize or for an empty alias. */
    public boolean bindAlias(Context context, String alias, String sn) {
        if (pushServiceClass == null || alias == null || alias.isEmpty()) {
            return false;
        }
        return true;
    }
}
