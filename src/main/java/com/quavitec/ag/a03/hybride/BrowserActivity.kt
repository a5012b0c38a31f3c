package com.quavitec.ag.a03.hybride

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.BaseToolBarActivity

/**
 * The in-app H5 browser. Extras: param_url (a local route of the web bundle, AppUtil.webIndexUrl +
 * "/route", or a remote page), title_name (a fixed tool bar title; without it the page's own title
 * is shown), show_action_bar (default true), mode (tool bar colours, BaseToolBarActivity.MODE_*),
 * full_screen (hides the status bar). The layout (getLayoutId()) holds a MyWebView with the id
 * webView; initData() sets it up and loads the page. A lottery game that goes to its callback path
 * (hy://lottery) returns to the app.
 */
open class BrowserActivity : BaseToolBarActivity() {

    private var webView: MyWebView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_browser
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra(PARAM_FULL_SCREEN, false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        if (!intent.getBooleanExtra(PARAM_SHOW_ACTION_BAR, true)) {
            toolbar?.visibility = View.GONE
        }
        mode = intent.getIntExtra(PARAM_MODE, MODE_GREY)
        intent.getStringExtra(PARAM_TITLE)?.let { setTile(it) }
    }

    override fun initData() {
        val web = findViewById<MyWebView>(R.id.webView)
        webView = web
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!url.startsWith(LOTTERY_CALLBACK)) return false
                finish()
                return true
            }
        }
        web.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                this@BrowserActivity.onReceivedTitle(title ?: "")
            }
        }
        val url = intent.getStringExtra(PARAM_URL)
        if (!url.isNullOrEmpty()) {
            loadPage(web, url)
        }
    }

    override fun initListener() {
    }

    /** Loads the page of param_url; a subclass may load it another way. */
    protected open fun loadPage(webView: MyWebView, url: String) {
        webView.loadUrl(url)
    }

    /** The page reported its title: shown in the tool bar unless title_name fixed one. */
    open fun onReceivedTitle(title: String) {
        if (!intent.hasExtra(PARAM_TITLE)) {
            setTile(title)
        }
    }

    override fun onBackPressed() {
        val web = webView
        if (web != null && web.canGoBack()) {
            web.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    companion object {
        const val PARAM_URL = "param_url"
        const val PARAM_TITLE = "title_name"
        const val PARAM_SHOW_ACTION_BAR = "show_action_bar"
        const val PARAM_MODE = "mode"
        const val PARAM_FULL_SCREEN = "full_screen"
        /** The callback path the lottery games are handed: the way back to the app. */
        const val LOTTERY_CALLBACK = "hy://lottery"
    }
}
