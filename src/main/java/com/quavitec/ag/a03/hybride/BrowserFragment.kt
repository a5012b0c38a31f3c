package com.quavitec.ag.a03.hybride

import android.content.Intent
import android.webkit.WebViewClient
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.fragment.BaseFragment

/**
 * Base of the H5 fragments: the layout (getContentViewId()) holds a MyWebView with the id ag_web.
 * initView() gives it a client that keeps navigation inside the view; a subclass may set its own
 * client after super.initView(). initClient(url) loads a page into it.
 */
abstract class BrowserFragment : BaseFragment() {

    private var webView: MyWebView? = null

    override fun initView() {
        webView = mRootView?.findViewById(R.id.ag_web)
        webView?.webViewClient = WebViewClient()
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    /** Loads [url] (a local route of the web bundle or a remote page) into the fragment's web view. */
    fun initClient(url: String) {
        webView?.loadUrl(url)
    }

    /** Starts the page, registering it in the activity stack (as BaseActivity.goToPage does). */
    fun goToPage(intent: Intent) {
        intent.putExtra("isAddActivityList", true)
        startActivity(intent)
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
