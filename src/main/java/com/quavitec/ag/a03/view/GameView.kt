package com.quavitec.ag.a03.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import java.lang.ref.WeakReference

/**
 * The AG lobby page (the local H5 route /agclub) in a web view. It is built once, kept by
 * MyApplication.gameView and moved into each AGActivity that opens it; in landscape the host's
 * tool bar (R.id.tool_bar) is hidden.
 */
class GameView(activity: Activity) {

    private var activityRef: WeakReference<Activity> = WeakReference(activity)

    /** The root to add to a container. */
    lateinit var view: View
        private set

    var webView: WebView? = null
        private set

    @SuppressLint("SetJavaScriptEnabled")
    fun initView() {
        val context = activityRef.get()?.applicationContext ?: return
        val web = WebView(context)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = WebViewClient()
        val root = FrameLayout(context)
        root.addView(web, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        webView = web
        view = root
        web.loadUrl(AppUtil.webIndexUrl + "/agclub")
    }

    /** Points the view at the activity that now shows it. */
    fun attachActivity(activity: WeakReference<Activity>) {
        activityRef = activity
    }

    fun onConfigChanged() {
        val activity = activityRef.get() ?: return
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        activity.findViewById<View>(R.id.tool_bar)?.visibility = if (landscape) View.GONE else View.VISIBLE
    }

    fun onPause() {
        webView?.onPause()
    }

    fun onResume() {
        webView?.onResume()
    }
}
