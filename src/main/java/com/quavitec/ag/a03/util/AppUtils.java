/*
 * Static helpers shared across screens: login state and error text from UserSession and response
 * objects, opening a web page once a ticket has been fetched, copying login name and token between
 * UserSession and storage through SPUtils, and spotting a burst of taps on a view. saveLoginInfo
 * and restoreLoginInfo work as a pair: the first writes the session's non-empty values, and the
 * second puts them back only into empty session fields. setMultiClickListener creates the
 * timestamp array that MultiClickListener keeps and passes to onMultiClick on each click.
 */
package com.quavitec.ag.a03.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.quavitec.ag.a03.account.UserSession;
import com.quavitec.ag.a03.activity.mvp.presenter2.QuickChargeManager;
import com.quavitec.ag.a03.data.request.GetH5TicketRequest;
import com.quavitec.ag.a03.data.response.BaseResponseObject;
import com.quavitec.ag.a03.network.ApiErrorModel;
import com.quavitec.ag.a03.network.LoadingHelper;
import com.selsaren.library.util.SPUtils;
import com.selsaren.library.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AppUtils {

	/**
	 * Any login type other than 0 counts as logged in; 0 is the only logged-out value.
	 */
	public static boolean isLoggedIn() {
		if(UserSession.getLoginType() == 0){
			return false;
		}else {
			return true;
		}
	}

	/**
	 * get the error message for a request result
	 *
	 * @param responseObject the response object
	 * @return the message
	 */
	public static String getErrorMessage(BaseResponseObject responseObject) {
		// A null response gets a fixed network-failure message, and a response without a head gets
		// a fixed data-error message.
		if (responseObject == null) {
			return "网络请求失败";
		}
		if (responseObject.getHead() == null) {
			return "接口数据错误!";
		}
		// Message and code are joined with no separator, e.g. message "Timeout" and code "504"
		// give "Timeout504".
		return responseObject.getHead().getErrMsg() + responseObject.getHead().getErrCode();
	}

	/**
	 * get the error message for a request result
	 *
	 * @param model the response object
	 * @return the message
	 */
	public static String getErrorMessage(ApiErrorModel model) {
		// Falls back to the fixed network-failure message when the model is null or its message is
		// empty.
		if (model == null || StringUtils.isEmpty(model.getMessage())) {
			return "网络请求失败";
		} else {
			return model.getMessage();
		}
	}


	/**
	 * 创建网页弹框
	 *
	 * @param activity
	 */
	public static void openH5(RxAppCompatActivity activity, String urlString) {
		openH5(activity, urlString, false);
	}

	/**
	 * 创建网页弹框
	 *
	 * @param activity
	 */
	public static void openH5(RxAppCompatActivity activity, String urlString, boolean requireNewWindow) {
		// The loading indicator stays up until the ticket callback runs, and the callback
		// dismisses it before building the URL.
		LoadingHelper.GameLauncher.show(activity);
		QuickChargeManager.INSTANCE.fetchH5Ticket(activity, new GetH5TicketRequest(), ticket -> {
			LoadingHelper.GameLauncher.dismiss();
			String url = urlString;
			Map<String, String> params = new HashMap<>();
			// appid is added only when the text "appid" appears nowhere in the URL, so an appid
			// already in the URL is kept.
			if(!url.contains("appid")) {
				params.put("appid", "YOUR_APP_ID");
			}
			params.put("token", UserSession.getToken());
			params.put("name", UserSession.getLoginName());
			params.put("loginName", UserSession.getLoginName());
			// token, name and loginName are always in params, so for a non-empty URL appendParams
			// always adds a query separator; that is why the ticket below can begin with "&".
			url = UrlUtils.appendParams(url, params);
			// The ticket is appended only when it is non-empty, and it goes after the encoded
			// params.
			if (!StringUtils.isEmpty(ticket)) {
				url += "&ticket=" + ticket;
			}
			ActivityNavigator.from(activity).startBrowser(requireNewWindow, url);
		});

	}

	public static void saveLoginInfo(Activity activity) {
		WeakReference<Activity> wr = new WeakReference<>(activity);
		if (wr.get() != null) {
			String loginName = UserSession.getLoginName();
			String token = UserSession.getToken();
			//Save loginName
			if (!StringUtils.isEmpty(loginName)) {
				// Empty values are skipped, so an empty session never overwrites values already
				// stored.
				SPUtils.putString("KEY_LOGINNAME", loginName, wr.get());
			}
			//Save token
			if (!StringUtils.isEmpty(token)) {
				SPUtils.putString("KEY_LOGIN_TOKEN", token, wr.get());
			}
		}
	}

	public static void restoreLoginInfo(Activity activity) {
		WeakReference<Activity> wr = new WeakReference<>(activity);
		if (wr.get() != null) {
			//Read LoginName and token
			String loginName = SPUtils.getString("KEY_LOGINNAME", "", wr.get());
			String token = SPUtils.getString("KEY_LOGIN_TOKEN", "", wr.get());
			//Get LoginName and token in UserSession
			String loginNameInApp = UserSession.getLoginName();
			String tokenInApp = UserSession.getToken();
			//Insert loginName and token in UserSession
			if (StringUtils.isEmpty(loginNameInApp) && !StringUtils.isEmpty(loginName)) {
				// Each field is filled only when the session's copy is empty and the stored one is
				// not, so values already in the session win.
				UserSession.setLoginName(loginName);
			}
			if (StringUtils.isEmpty(tokenInApp) && !StringUtils.isEmpty(token)) {
				UserSession.setToken(token);
			}
		}
	}

	public static void setMultiClickListener(final View view, int clickCount, AppUtils.OnMultiClickListener listener) {
		if (view == null)
			return;

		// One slot per click in the required burst; each slot holds the uptime of one of the
		// latest clickCount clicks.
		final long[] CLICK_COUNT_ARRAY = new long[clickCount];
		// The window grows with the count: with clickCount 5 and a double-tap timeout of 300 ms it
		// is 5 × 150 = 750 ms.
		final int INTERVAL_TIME = clickCount * (ViewConfiguration.getDoubleTapTimeout() / 2);

		view.setOnClickListener(new MultiClickListener(CLICK_COUNT_ARRAY, INTERVAL_TIME, listener));
	}

	/**
	 * Shifts out the oldest timestamp, records this click, then fires when the oldest kept click
	 * is within INTERVAL_TIME of now. E.g. count 3, window 450 ms, clicks at 1000, 1200 and 1400
	 * give slots [1000, 1200, 1400], and 1400 − 1000 = 400 ≤ 450, so the listener fires. Slots
	 * start at 0 and are not reset after firing, so a fourth quick click fires again.
	 */
	static final void onMultiClick(long[] CLICK_COUNT_ARRAY, int INTERVAL_TIME, AppUtils.OnMultiClickListener listener, View view) {
		// 每次点击时，数组向前移动一位
		System.arraycopy(CLICK_COUNT_ARRAY, 1, CLICK_COUNT_ARRAY, 0, CLICK_COUNT_ARRAY.length - 1);
		// 为数组最后一位赋值
		CLICK_COUNT_ARRAY[CLICK_COUNT_ARRAY.length - 1] = SystemClock.uptimeMillis();
		if (SystemClock.uptimeMillis() - CLICK_COUNT_ARRAY[0] <= INTERVAL_TIME) {
			if(listener != null) {
				// Only success is reported; a burst that misses the window calls nothing.
				listener.onTriggered(true);
			}
		}
	}


	public interface OnMultiClickListener {
		void onTriggered(boolean isSuccess);
	}

}
