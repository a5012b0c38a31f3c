package com.quavitec.ag.a03.hybride

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The app's web view (named in the layouts of the browser screens and the H5 fragments). The H5
 * pages are the local files of the unzipped web bundle (AppUtil.webIndexUrl + route) and remote
 * pages, both run script and keep DOM storage.
 */
class MyWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    init {
        configure()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configure() {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
    }
}
