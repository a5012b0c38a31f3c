/*
 * Fills a list with one tappable row per debug value; a tapped row's text is copied to the
 * clipboard and confirmed with a toast.
 */
package com.quavitec.ag.a03.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.util.ToastUtils2
import com.valvonex.skynet.statistics.SkynetStatistics

/**
 * Hidden debug page (five taps on the settings title): the app version, server address, device
 * id and login; a tap on a line copies it.
 */
class DebugInfoActivity : BaseToolBarActivity() {

    override fun getLayoutId() = R.layout.activity_debug_info

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTile(getString(R.string.account_debug_title))
        isShowBack(true)
    }

    override fun initData() {
        val list = findViewById<LinearLayout>(R.id.ll_debug_info)
        // Clears existing rows so the list is not duplicated if initData runs again.
        list.removeAllViews()
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        for (line in listOf("version: $version", "server: ${ApiClient.baseUrl()}",
                "device: ${SkynetStatistics.getDeviceId()}", "login: ${UserSession.getLoginName() ?: ""}")) {
            val row = TextView(this)
            row.text = line
            // These padding values are in pixels, so the spacing varies with screen density.
            row.setPadding(32, 24, 32, 24)
            row.setOnClickListener(DebugInfoClickListener(this))
            list.addView(row)
        }
    }

    override fun initListener() {
    }

    fun handleClick(v: View) {
        // The view must be one of the TextView rows; any other view throws a ClassCastException
        // here.
        val text = (v as TextView).text
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("debug", text))
        ToastUtils2.show(getString(R.string.account_copied, text))
    }
}
