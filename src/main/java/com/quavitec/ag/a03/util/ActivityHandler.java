package com.quavitec.ag.a03.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its activity weakly and drops messages and posted runnables
 * once the activity is finishing or gone.
 */
public class ActivityHandler extends Handler {
    private final WeakReference<Activity> activityRef;

    public ActivityHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    protected Activity getActivity() {
        return activityRef.get();
    }

    private boolean alive() {
        Activity activity = activityRef.get();
        return activity != null && !activity.isFinishing();
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (alive()) {
            super.dispatchMessage(msg);
        }
    }
}
