package com.quavitec.ag.a03.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.Toast
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.request.InGameRequest
import com.quavitec.ag.a03.data.response.InGameResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import java.lang.ref.WeakReference
import java.net.URLDecoder

/**
 * The AG lobby page in a web view, at the address inGame gives for the AG flagship hall (as
 * AGFragment loads it). It is built once, kept by MyApplication.gameView and moved into each
 * AGActivity that opens it; in landscape the host's tool bar (R.id.tool_bar) is hidden.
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
        loadLobby()
    }

    /** Asks for the lobby's address and loads it; the connection state follows as in AGFragment. */
    private fun loadLobby() {
        val request = InGameRequest()
        request.setGameType("BAC")
        request.setGameCode("A03003")
        MyApplication.connectionState = MyApplication.ConnectionState.WAIT
        ApiClient.instance.service
                .inGame(request)
                .compose(RxSchedulers.compose())
                .subscribe(object : ApiObserver<InGameResponse>(activityRef.get(), false) {
                    override fun businessSuccess(data: InGameResponse) {
                        webView?.loadUrl(URLDecoder.decode(data.body?.url + "&webApp=true"))
                    }

                    override fun businessFail(data: InGameResponse) {
                        MyApplication.connectionState = MyApplication.ConnectionState.DISCONNECT
                        activityRef.get()?.let { Toast.makeText(it, data.head.errMsg, Toast.LENGTH_LONG).show() }
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        MyApplication.connectionState = MyApplication.ConnectionState.DISCONNECT
                        activityRef.get()?.let { Toast.makeText(it, apiErrorModel.message, Toast.LENGTH_SHORT).show() }
                    }
                })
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
