/*
 * Hosts the dynamically loaded service implementation inside an Android Service and forwards its
 * lifecycle calls to it. onCreate asks PriderexDloadController to load the implementation;
 * ServiceInitListener stores the result in serviceInter. Below Oreo, the service starts itself
 * again from onDestroy.
 */
package com.priderex.caesar.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.priderex.caesar.sdk.dload.PriderexDloadController;
import com.priderex.caesar.sdk.dload.PriderexServiceInter;

public class DynamicSdkService extends Service {
    private Context appContext;

    /**
     * Package-private so that ServiceInitListener can assign it. It stays null if loading failed,
     * and every forwarding call skips it then.
     */
    PriderexServiceInter serviceInter;

    public DynamicSdkService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The listener runs before loadServiceInstance returns, so serviceInter is already set by
        // the next check when loading succeeds.
        if (null == serviceInter) {
            PriderexDloadController.getInstance(appContext).loadServiceInstance(new ServiceInitListener(this));
        }
        if (null != serviceInter) {
            serviceInter.onCreate(appContext);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("payegislog", "onDestroy start remote service");

        if (null != serviceInter) {
            serviceInter.onDestroy();
        }

        // Restarting from onDestroy is limited to versions below Oreo, which restrict background
        // service starts.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent in = new Intent(this, DynamicSdkService.class);
            startService(in);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("payegislog", "onStartCommand");
        if (null != serviceInter) {
            serviceInter.onStartCommand();
        }
        // START_STICKY asks the system to recreate the service after it is killed. The recreated
        // service then runs onCreate and loads again.
        return START_STICKY;    //START_STICKY：Service被kill掉后由系统尽量重启
    }
}
