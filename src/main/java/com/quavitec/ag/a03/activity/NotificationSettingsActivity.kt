/*
 * Reads the app's notification permission state each time the screen becomes visible and links to
 * the system's per-app notification page.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat
import android.widget.TextView
import com.quavitec.ag.a03.R

/**
 * Notification settings: shows whether the app may post notifications and opens the system
 * page where the user turns them on or off.
 */
class NotificationSettingsActivity : BaseToolBarActivity() {

    override fun getLayoutId() = R.layout.activity_notification_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTile(getString(R.string.account_notification_title))
        isShowBack(true)
    }

    override fun onResume() {
        super.onResume()
        // Reading this in onResume refreshes the label after the user returns from the system
        // settings page.
        val enabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        findViewById<TextView>(R.id.tv_notification_state)
            .setText(if (enabled) R.string.account_notification_on else R.string.account_notification_off)
    }

    /**
     * Left empty because the only data shown is loaded in onResume.
     */
    override fun initData() {
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_notification_system).setOnClickListener {
            startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName))
        }
    }
}
