/*
 * Base for the app's activities. It draws content behind a transparent status bar, logs each
 * lifecycle step with the subclass name, and keeps the application's activity stack informed of
 * the current activity and of which activities to track. Subclasses supply initData and
 * initListener. It also offers tracking calls (coverPointRequest) that build a CoverPointRequest,
 * serialize its tag data to JSON and post it without acting on the reply. The goToPage helpers
 * mark an Intent so that the activity it starts adds itself to the stack.
 */
package com.quavitec.ag.a03.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.data.TagItem
import com.quavitec.ag.a03.data.request.CoverPointRequest
import com.quavitec.ag.a03.data.response.CoverPointResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.LogUtils

/**
 * Runs initData and initListener once per instance and keeps the activity stack in step with the
 * lifecycle.
 */
@NBSInstrumented
abstract class BaseActivity : RxAppCompatActivity() {

    private var mActivity: Activity? = null

    /**
     * Set in onStop and cleared by the next onStart, which then skips initialization.
     */
    private var onstop = false
    /**
     * The Intent extra key, written by goToPage and goToPageForResult and read in onCreate.
     */
    private val isAddActivityList = "isAddActivityList"
    private val requestBodyList: MutableList<CoverPointRequest> = ArrayList()

    /**
     * The runtime subclass's simple name, used in every lifecycle log line.
     */
    protected val TAG = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.log(TAG, "Lifecycle: $TAG-->onCreate()")
        // Lay out behind a transparent status bar
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }
        mActivity = this
        // Only intents carrying this extra as true add the activity to the stack. onDestroy still
        // asks the stack to remove it either way.
        if (intent.getBooleanExtra(isAddActivityList, false)) {
            MyApplication.getInstance().getActivityStack().addActivity(mActivity)
        }

    }

    abstract fun initData()

    abstract fun initListener()

    override fun onStart() {
        super.onStart()
        LogUtils.log(TAG, "Lifecycle: $TAG-->onStart()")
        // The first start runs both init methods. After a stop, the next start only resets the
        // flag.
        if (!onstop) {
            initData()
            initListener()
        } else {
            onstop = false
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.log(TAG, "Lifecycle: $TAG-->onResume()")
        MyApplication.getInstance().getActivityStack().setCurrentActivity(mActivity)
    }

    override fun onPause() {
        super.onPause()
        LogUtils.log(TAG, "Lifecycle: $TAG-->onPause()")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.log(TAG, "Lifecycle: $TAG-->onStop()")
        onstop = true
        // When one activity opens another, the new one's onResume runs before the old one's
        // onStop. This check keeps the old activity from clearing the newer current activity.
        if (MyApplication.getInstance().getActivityStack().getCurrentActivity() == mActivity)
            MyApplication.getInstance().getActivityStack().setCurrentActivity(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.log(TAG, "Lifecycle: $TAG-->onDestroy()")
        MyApplication.getInstance().getActivityStack().removeActivity(mActivity)
        mActivity = null
    }

    /***
     * tagitem 标识   referer 引用页  pageUrl 页面地址
     */
    fun coverPointRequest(tagitem: TagItem, referer: String, pageUrl: String, procedureName: String) {
        // Copies the tag's name, type, action and index into the payload. procedure_id is filled
        // again by the overload called below.
        val data = CoverPointRequest.Data()
        data.tag_name = tagitem.getTag_name()
        data.tag_type = tagitem.getTag_type()
        data.tag_action = tagitem.getTag_action()
        data.tag_index = tagitem.getTag_index()
        data.procedure_id = getProcedureId(procedureName)
        coverPointRequest(tagitem, referer, pageUrl, procedureName, data)

    }

    /**
     * Each call yields a fresh id, because the timestamp and random digits change.
     */
    fun getProcedureId(procedureName: String): String {
        return when {
            // An empty name gives an empty id. Otherwise "login" gives
            // "A03_A03zhapp_login_<millis>_" followed by the AmountFormatter.randomDigits(11) result.
            TextUtils.isEmpty(procedureName)-> ""
            else -> "A03_A03zhapp_" + procedureName + "_" + System.currentTimeMillis() + "_" + AmountFormatter.randomDigits(11)
        }
    }

    fun coverPointRequest(tagitem: TagItem, referer: String, pageUrl: String, procedureName: String, data: CoverPointRequest.Data) {
        val body by lazy {
            CoverPointRequest().apply{
                this. setTag_id(tagitem.getTag_id())
                this.setReferer(referer)
                this.setPage_url(pageUrl)
            }
        }
        // Overwrites any procedure_id the caller already set, so the id sent is always the one
        // computed here.
        data.procedure_id = getProcedureId(procedureName)
        val gson = Gson()
        // The data object travels as a JSON string inside the body's data field.
        body.data = gson.
            toJson(data)

        // This call is not bound to the activity lifecycle, and CoverPointObserver ignores every
        // outcome.
        ApiClient.
            instance.
            coverPointService.
            coverPoint(body).
            compose(RxSchedulers.compose()).
            subscribe(CoverPointObserver())
    }

    //非同步打点 不做任何处理
    private class CoverPointObserver : ApiSubscriber<CoverPointResponse>() {

        override fun businessFail(data: CoverPointResponse) {
        }

        override fun businessSuccess(data: CoverPointResponse) {
        }

        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
        }
    }

    /**
     * The isAdd flag decides, in the started activity's onCreate, whether it joins the activity
     * stack.
     */
    fun goToPage(intent: Intent, isAdd: Boolean) {
        intent.putExtra(isAddActivityList, isAdd)
        startActivity(intent)
    }

    fun goToPageForResult(intent: Intent, isAdd: Boolean, requstCode: Int) {
        intent.putExtra(isAddActivityList, isAdd)
        startActivityForResult(intent, requstCode)
    }

    /**
     * Defaults to adding the started activity to the stack.
     */
    fun goToPage(intent: Intent) {
        goToPage(intent, true)
    }
}
