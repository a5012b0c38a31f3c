package com.quavitec.ag.a03.activity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.hybride.MyWebView
import java.net.URLEncoder

/**
 * A PT game's web page: the inGame answer's parameters (extra postMap, a JSON object of strings)
 * are posted as a form to its URL (extra param_url). Started like H5GameActivity, without action
 * bar and full screen.
 */
class PTGameActivity : BrowserActivity() {

    override fun loadPage(webView: MyWebView, url: String) {
        val json = intent.getStringExtra("postMap")
        val params: Map<String, String>? = if (json.isNullOrEmpty()) null
            else Gson().fromJson(json, object : TypeToken<Map<String, String>>() {}.type)
        if (params.isNullOrEmpty()) {
            webView.loadUrl(url)
            return
        }
        val form = params.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        webView.postUrl(url, form.toByteArray())
    }
}
