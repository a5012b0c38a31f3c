// Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: the push connection
// service the app declares and subclasses. Push is a remote service not rebuilt here, so it holds no
// connection.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
