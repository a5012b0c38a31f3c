package com.quavitec.ag.a03.activity.mvp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.quavitec.ag.app.activity.mvp.callback.BaseView
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.mvp.presenter.ApiPresenter
import com.quavitec.ag.a03.activity.mvp.presenter2.BasePresenter
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.network.LoadingHelper
import com.quavitec.ag.a03.storage.ActivityManager2
import com.quavitec.ag.a03.util.AppEventBus
import com.quavitec.ag.a03.util.DataCache
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.util.UiUtils
import com.quavitec.ag.a03.util.ViewHelper
import java.lang.ref.WeakReference

/**
 *生命周期简单处理
 */

abstract class BaseMvpActivity<V : BaseView, P : ApiPresenter> : RxAppCompatActivity(), BaseView {


    /**
     * Called in both onCreate (attach) and onDestroy (destroy); returning null skips both.
     */
    abstract fun createPresenter(): BasePresenter<V, P>?
    var skipNextStart = false
    private var activity: Activity? = null
    lateinit var statusHelper: DataCache

    private var cachedViews: HashMap<Int, View>? = null

    /**
     * Launching with this extra set to true registers the new activity in ActivityManager2's list.
     */
    private val addActivityExtra = "isAddActivityList"

    fun startActivityWithExtra(intent: Intent, value: Boolean) {
        intent.putExtra(addActivityExtra, value)
        startActivity(intent)
    }
    private var shouldClearActivities = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 21, content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
        ViewHelper.themeHelper.applyTheme(findViewById(android.R.id.content))
        activity = this
        statusHelper = ActivityManager2.getDataCache()
        if (intent.getBooleanExtra(addActivityExtra, false)) {
            ActivityManager2.getInstance().addActivity(activity)
        }
        val activityWeakReference = WeakReference(activity)
        MyApplication.ApplicationHolder.getApplication()?.setActivityReference(activityWeakReference)
        val presenter = createPresenter()
        if (presenter != null) {
            // The cast is unchecked; subclasses must themselves be a V.
            presenter.attachView(this as V)
        }
    }

    /**
     * Runs on every start, so returning from another page reruns initListener and initData unless
     * skipNextStart is set.
     */
    override fun onStart() {
        super.onStart()
        if (!skipNextStart) {
            initListener()
            initData()
        } else {
            skipNextStart = false
        }
    }

    override fun onResume() {
        super.onResume()
        ActivityManager2.getInstance().setCurrentActivity(activity)
    }

    override fun onStop() {
        super.onStop()
        // Clear only if still current. The next activity's onResume runs before this onStop and
        // may already have replaced it.
        if (ActivityManager2.getInstance().getCurrentActivity() == activity) {
            ActivityManager2.getInstance().setCurrentActivity(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any loading dialog this page left open.
        hideLoading()
        // shouldClearActivities is never changed, so unregistering always runs.
        if (shouldClearActivities) {
            AppEventBus.unregister(activity)
        }
        val presenter = createPresenter()
        if (presenter != null) {
            presenter.destroy()
        }
        ActivityManager2.getInstance().removeActivity(activity)
        activity = null
    }

    override fun getRxActivity(): RxAppCompatActivity {
        return this
    }


    override fun showLoading() {
        LoadingHelper.GameLauncher.show(this)

    }

    override fun hideLoading() {
        LoadingHelper.GameLauncher.dismiss()

    }


    fun startAddActivity(intent: Intent) {
        startActivityWithExtra(intent, true)
    }

    /**
     * Shows the server's errMsg when present, otherwise a generic network error.
     */
    fun showResponseError(data: BaseResponseObject) {
        if (data.head != null && data.head!!.errMsg != null) {
            UiUtils.showToast(data.head!!.errMsg!!)
            return
        }
        UiUtils.showToast(UiUtils.getString2(R.string.load_error_net_error))
    }

    /**
     * Lazy findViewById cache. A missing id stores null, so it is looked up again on every call.
     */
    fun findCachedView(id: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var view: View? = cachedViews!![id]
        if (view == null) {
            view = findViewById(id)
            cachedViews!!.put(id, view)
        }
        return view
    }

    override fun showToast(mes: String) {
        ToastUtils2.show(mes)
    }


    /**
     * Returns baseContext, not the activity itself.
     */
    override fun getContext(): Context {
        return baseContext
    }


}
