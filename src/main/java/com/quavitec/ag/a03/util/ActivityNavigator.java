/*
 * Builds and fires an Intent through a static, one-shot builder. from() stores the sender context
 * in a weak reference and a fresh Intent in static fields, and putExtra() fills that shared
 * Intent. One of the start methods or startBrowser then launches it and clears the shared state.
 * Because the state is static, every returned instance edits the same Intent, so each chain must
 * begin with from() and two chains must not overlap.
 */
package com.quavitec.ag.a03.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.quavitec.ag.a03.MyApplication;
import com.quavitec.ag.a03.hybride.BrowserActivity;

import java.lang.ref.WeakReference;

/**
 * @brief Activity跳转方式
 */
public final class ActivityNavigator {

	/**
	 * Weak so the navigator does not keep the sender alive; once the context is collected, the
	 * launch methods return without starting anything.
	 */
	private static WeakReference<Context> contextRef = null;
	private static volatile Intent intent;
	private static volatile boolean isPending = false;

	private ActivityNavigator() {

	}

	/**
	 * 
	 * @param packageContext
	 *            表示这个intent工作的启动ab【发出者】
	 */
	public static ActivityNavigator from(Context packageContext) {
		// Each from() call replaces the previous context and Intent, discarding any extras an
		// unfinished chain had added.
		contextRef = new WeakReference<Context>(packageContext);
		intent = new Intent();
		isPending = false;
		return new ActivityNavigator();
	}

	/**
	 * Null values are skipped without error. The instanceof chain picks the matching typed
	 * Intent.putExtra overload, and String is tested before CharSequence so a String is stored as
	 * a String. Any other type throws IllegalArgumentException; for example, putExtra("id", 5)
	 * autoboxes to Integer and stores an int extra.
	 */
	public ActivityNavigator putExtra(String key, Object obj) {
		if (null == obj)
			return this;
		if (obj instanceof String) { // 字符串
			intent.putExtra(key, (String) obj);
		} else if (obj instanceof Integer) { // 整型
			intent.putExtra(key, (int) obj);
		} else if (obj instanceof Double) { // 浮点型
			intent.putExtra(key, (double) obj);
		} else if (obj instanceof Float) { // 单精度浮点型
			intent.putExtra(key, (float) obj);
		} else if (obj instanceof Boolean) { // 布尔
			intent.putExtra(key, (boolean) obj);
		} else if (obj instanceof CharSequence) { // 字符序列
			intent.putExtra(key, (CharSequence) obj);
		} else if (obj instanceof Long) { // 长整型
			intent.putExtra(key, (long) obj);
		} else if (obj instanceof Parcelable) { // Parcelable序列化对象
			intent.putExtra(key, (Parcelable) obj);
		} else {
			throw new IllegalArgumentException("当前传入的数据类型暂未添加，请先添加.");
		}
		return this;
	} 

	/**
	 * 
	 * @param targetClass
	 *            目标ab
	 */

	public void start(Class<? extends Activity> targetClass) {
		// Launches in a new task that replaces the existing task stack.
		startActivity(targetClass, true);
	}

	/**
	 * 
	 * @param targetClass
	 *            目标ab
	 */
	public void startWithoutFlags(Class<? extends Activity> targetClass) {
		// Keeps the Intent's flags, adding NEW_TASK only when the sender is not an Activity.
		startActivity(targetClass, false);
	}

	/**
	 * 真正启动ab的地方
	 * 
	 * @param targetClass
	 *            目标ab
	 * @param addFlag
	 *            为true时在新任务中启动，并清空原有的任务栈
	 */
	public void startActivity(Class<? extends Activity> targetClass, boolean addFlag) {
		if(isPending){
			MyApplication.getInstance().getActivityStack().finishActivity(targetClass);
		}
		// A missing or collected sender ends the call silently, leaving the static Intent in place
		// until the next from().
		if (null == contextRef || null == contextRef.get())
			return;
		Context context = contextRef.get();
		// With addFlag, setFlags overwrites every flag with NEW_TASK|CLEAR_TASK. Otherwise
		// NEW_TASK is added only for a non-Activity context, which cannot start an activity
		// without a new task.
		if (addFlag)
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		else if (!(context instanceof Activity)) // the push handler starts pages from the application
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isAddActivityList", true);
		intent.setClass(context, targetClass);
		context.startActivity(intent);
		// Resetting the static fields after the launch makes each from() chain usable once and
		// releases the sender.
		contextRef.clear();
		contextRef = null;
		intent = null;
		isPending = false;

	}

	/**
	 * 启动浏览器
	 * 
	 * @param showActionBar
	 *            是否显示标题栏
	 * @param url
	 *            要打开的网址
	 */
	public void startBrowser(boolean showActionBar, String url) {
		LogUtils.debug("webUrl",url);
		if (null == contextRef || null == contextRef.get())
			return;
		Context context = contextRef.get();
		// Unlike startActivity, never clears the task: NEW_TASK is added only for non-Activity
		// senders. The URL, the action-bar switch and a gift extra of 0 are placed on the shared
		// Intent before BrowserActivity is started.
		intent.putExtra("isAddActivityList", true);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("param_url", url);
		intent.putExtra("show_action_bar", showActionBar);
		intent.setClass(context, BrowserActivity.class);
		intent.putExtra(IntentKeys.GiftKeys.EXTRA_KEY, 0);
		context.startActivity(intent);
		contextRef.clear();
		contextRef = null;
		intent = null;
		isPending = false;
	}


}
