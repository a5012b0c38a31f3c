package com.quavitec.ag.a03.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * The app's one status-bar helper: a transparent status bar the content is laid out behind, with
 * dark icons (or light ones on dark screens), and the status bar height.
 */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    /** Transparent status bar with dark icons. */
    public static void setStatusBar(Activity activity) {
        setStatusBar(activity, false);
    }

    /** Transparent status bar; lightIcons for screens with a dark background. */
    public static void setStatusBar(Activity activity, boolean lightIcons) {
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (!lightIcons && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Pads the content view by the status bar height so it starts below the transparent bar. */
    public static void applyTheme(View content) {
        if (content == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        content.setPadding(content.getPaddingLeft(), getStatusBarHeight(content.getContext()),
                content.getPaddingRight(), content.getPaddingBottom());
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
