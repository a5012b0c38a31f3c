/*
 * Restarts DynamicSdkService when a broadcast arrives, but only on Android versions below Oreo.
 */
package com.priderex.caesar.sdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // From Oreo onward, starting a background service this way is restricted, so the broadcast
        // is ignored.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent in = new Intent(context, DynamicSdkService.class);
            context.startService(in);
        }

    }
}
