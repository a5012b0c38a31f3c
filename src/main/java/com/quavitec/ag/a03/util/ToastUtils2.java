/*
 * Shows short toasts with the application context. The gravity and offsets are kept in static
 * fields, and each setGravity call changes them for every later toast. Null or empty text shows
 * nothing.
 */
package com.quavitec.ag.a03.util;

import android.os.Looper;

import com.quavitec.ag.a03.MyApplication;
import android.view.Gravity;
import android.widget.Toast;

/** The app's one toast: a short toast at the gravity last set (default centre), on the main thread. */
public final class ToastUtils2 {
    private static int gravity = Gravity.CENTER;
    private static int xOffset = 0;
    private static int yOffset = 0;

    private ToastUtils2() {
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils2.gravity = gravity;
        ToastUtils2.xOffset = xOffset;
        ToastUtils2.yOffset = yOffset;
    }

    public static void show(int resId) {
        show(MyApplication.getInstance().getString(resId));
    }

    public static void show(final CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        // A call off the main thread is posted through the application's handler and calls show
        // again when it runs, so the toast is created on the thread that handler serves.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MyApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
