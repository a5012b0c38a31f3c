package com.quavitec.ag.a03.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quavitec.ag.a03.MyApplication;
import com.quavitec.ag.a03.R;
import com.quavitec.ag.a03.data.response.BaseResponseObject;
import com.quavitec.ag.a03.network.ApiErrorModel;
import com.selsaren.library.util.StringUtils;

/**
 * Libary class
 *
 */
@NBSInstrumented
public class UiUtils {
	private static final String logTag = "bc";


	/**
	 *
	 * Return the application context
	 *
	 * @return the application context
	 */

	public static Context getAppContext() {
		// Every helper here resolves through the application context, so an activity's theme is
		// not applied.
		return MyApplication.getInstance();
	}

	/**
	 *
	 * Returns the application context handler.
	 *
	 * @return the application handler
	 */

	public static Handler getAppHandler() {
		MyApplication app = MyApplication.getInstance();
		return app.getHandler();
	}

	/**
	 *
	 * Posts a runnable on the application handler after a delay.
	 *
	 * @return whether the runnable was queued
	 */

	public static boolean postDelayed(Runnable runnable, long delay) {
		// Runs on the application's handler. Returns false if the runnable could not be queued.
		return getAppHandler().postDelayed(runnable, delay);
	}

	/**
	 *
	 * Returns the resources of the context
	 *
	 * @return the resources of the context
	 */

	public static Resources getResources() {
		return getAppContext().getResources();
	}

	/**
	 *
	 * Return the string for a given id.
	 *
	 * @param id resource id
	 * @return the string
	 */

	public static String getString(int id) {
		return getResources().getString(id);
	}

	/**
	 *
	 * Return the string array for a given id.
	 *
	 * @param id resource id
	 * @return the string
	 */

	public static String[] getStringArray(int id) {
		return getResources().getStringArray(id);
	}

	/**
	 *
	 * Return the resource drawable
	 *
	 * @param id
	 * @return the drawable
	 */
	public static Drawable getDrawable(int id) {
		return ContextCompat.getDrawable(getAppContext(), id);
	}

	/**
	 *
	 * Return the color defined for a color resource id
	 *
	 * @param id
	 *            color resource id
	 * @return the color
	 */

	public static int getColor(int id) {
		return ContextCompat.getColor(getAppContext(), id);
	}

	/**
	 *
	 * Converts a dp value into a pixel value.
	 *
	 * @param dpVal
	 *            the dp value to convert
	 * @return the equivalent pixel value
	 */

	public static int dpToPx(float dpVal) {
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
		// 2.75 gives 27.5 + 0.5, which becomes 28.
		return (int) (dpVal * getAppContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Converts pixels to dp, rounded to the nearest whole dp.
	 */
	public static int pxToDp(float pxVal) {
		return (int) (pxVal / getAppContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 *
	 * Pop up and show a Toast on screen
	 *
	 * @param text
	 *            the text to show
	 */
	public static void showToast(String text) {
		// Toasts shown this way are centred.
		showToast(text, Gravity.CENTER);
	}

	/**
	 *
	 * Pop up and show a Toast on screen
	 *
	 * @param text
	 *            the text to show
	 */
	public static void showToast(String text, int gravity) {
		// Gravity is applied with zero x and y offsets before the text is shown.
		ToastUtils2.setGravity(gravity, 0, 0);
		ToastUtils2.show(text);
	}

	public static void shakeView(View view) {
		Animation shake = AnimationUtils.loadAnimation(UiUtils.getAppContext(), R.anim.shake);
		view.startAnimation(shake);
	}

	public static void showError(BaseResponseObject response) {
		// Falls back to the generic network error string when the response, head or message is
		// null. An empty message is still shown.
		if (response != null && response.getHead() != null && response.getHead().getErrMsg() != null)
			showToast(response.getHead().getErrMsg());
		else
			showToast(getString(com.quavitec.ag.a03.R.string.load_error_net_error));

	}

	public static void showError(ApiErrorModel response) {
		// Unlike the overload above, an empty message also falls back to the generic string.
		if (response != null && !StringUtils.isEmpty(response.getMessage()))
			showToast(response.getMessage());
		else
			showToast(getString(com.quavitec.ag.a03.R.string.load_error_net_error));

	}
}
