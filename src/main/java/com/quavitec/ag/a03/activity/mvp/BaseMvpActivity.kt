/*
 * Base activity for MVP screens that ties a presenter, the app's activity stack and the loading
 * and toast views to the lifecycle. onCreate draws the layout behind a transparent status bar,
 * caches the DataCache, and registers in the stack when the launch extra asks for it. It then
 * attaches the presenter. onResume marks this activity as the stack's current one, and onStop
 * clears that mark. onDestroy hides loading, unregisters from EventBus, destroys the presenter and
 * removes the activity from the stack. As a BaseView it gives presenters the loading, toast,
 * context and Rx-activity hooks.
 */
package com.quavitec.ag.a03.activity.mvp



import com.quavitec.ag.a03.util.StatusBarHelper
import org.greenrobot.eventbus.EventBus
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
import com.quavitec.ag.a03.util.DataCache
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.util.UiUtils

/**
 *生命周期简单处理
 */

abstract class BaseMvpActivity<V : BaseView, P : ApiPresenter> : RxAppCompatActivity(), BaseView {


    /**
     * Called once in onCreate; the presenter it returns is attached there and destroyed in
     * onDestroy. Returning null skips both.
     */
    abstract fun createPresenter(): BasePresenter<V, P>?

    private var presenter: BasePresenter<V, P>? = null

    /** Reads the screen's data; runs once, at the first onStart. */
    open fun initData() {}

    /** Binds the screen's listeners; runs once, at the first onStart, before initData. */
    open fun initListener() {}
    /**
     * This flips to true at the first onStart; resetting it to false makes the next onStart run
     * initData and initListener again.
     */
    var skipNextStart = false
    /**
     * Refers to this activity from onCreate until onDestroy, and is used for the stack and
     * EventBus calls.
     */
    private var activity: Activity? = null
    lateinit var dataCache: DataCache

    /**
     * Lazily created map from view id to a findViewById result.
     */
    private var cachedViews: HashMap<Int, View>? = null

    /**
     * Launching with this extra set to true registers the new activity in the ActivityStack's list.
     */
    private val addActivityExtra = "isAddActivityList"

    fun startActivityWithExtra(intent: Intent, value: Boolean) {
        intent.putExtra(addActivityExtra, value)
        startActivity(intent)
    }
    /**
     * Gates the EventBus unregister in onDestroy.
     */
    private var shouldClearActivities = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the content extend under the status bar while the layout keeps stable insets;
            // this applies only on API 21 and up.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
        StatusBarHelper.applyTheme(findViewById(android.R.id.content))
        activity = this
        dataCache = MyApplication.getInstance().getCache()
        if (intent.getBooleanExtra(addActivityExtra, false)) {
            MyApplication.getInstance().getActivityStack().addActivity(activity)
        }
        val presenter = createPresenter()
        this.presenter = presenter
        if (presenter != null) {
            // The cast is unchecked, so the subclass must itself implement V.
            presenter.attachView(this as V)
        }
    }

    /**
     * initListener and initData run at the first start only (as in BaseActivity), so returning
     * from another page neither binds the listeners twice nor reloads the data.
     */
    override fun onStart() {
        super.onStart()
        if (!skipNextStart) {
            skipNextStart = true
            initData()
            initListener()
        }
    }

    override fun onResume() {
        super.onResume()
        MyApplication.getInstance().getActivityStack().setCurrentActivity(activity)
    }

    override fun onStop() {
        super.onStop()
        // The new activity's onResume runs before this one's onStop, so the mark is cleared only
        // if no newer activity has already claimed it.
        if (MyApplication.getInstance().getActivityStack().getCurrentActivity() == activity) {
            MyApplication.getInstance().getActivityStack().setCurrentActivity(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any loading dialog still showing so it does not outlive the activity.
        hideLoading()
        if (shouldClearActivities) {
            EventBus.getDefault().unregister(activity)
        }
        presenter?.destroy()
        presenter = null
        MyApplication.getInstance().getActivityStack().removeActivity(activity)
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
     * Uses the server's errMsg from the head when there is one; otherwise it shows the generic
     * network-error text.
     */
    fun showResponseError(data: BaseResponseObject) {
        if (data.head != null && data.head!!.errMsg != null) {
            UiUtils.showToast(data.head!!.errMsg!!)
            return
        }
        UiUtils.showToast(UiUtils.getString(R.string.load_error_net_error))
    }

    /**
     * On the first call for an id the view is looked up and stored, and later calls return the
     * stored view. A null result is stored too, so that id is looked up again next time.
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


    override fun getContext(): Context {
        // Returns the base context, not the activity itself.
        return baseContext
    }


}
