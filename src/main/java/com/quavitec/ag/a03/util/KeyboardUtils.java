/*
 * Shows and hides the soft keyboard through the system InputMethodManager. The Context-only
 * hideKeyboard picks the given activity, or else the application's current one, then its focused
 * view, and passes that view to the View overload, which needs only the view's window token.
 */
package com.quavitec.ag.a03.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quavitec.ag.a03.MyApplication;

/** Shows and hides the soft keyboard. */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard of the focused view of the activity (or of the current activity). */
    public static void hideKeyboard(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context
                : MyApplication.getInstance().getActivityStack().getCurrentActivity();
        // There is no current activity when the context is not an activity and the stack is empty,
        // so nothing is hidden.
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's window token still identifies the activity's
        // window.
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        hideKeyboard(focus, context);
    }

    public static void hideKeyboard(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = imm(context);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        // Focus is requested first because showSoftInput acts on the view that holds input focus.
        view.requestFocus();
        InputMethodManager imm = imm(context);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
