package com.quavitec.ag.a03

import android.app.Activity
import android.content.Intent
import android.view.View
import com.quavitec.ag.a03.activity.LoginActivity
import com.quavitec.ag.a03.activity.NewMainActivity
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.fragment.MyFragment
import com.quavitec.ag.a03.standin.StandInServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * The backend stand-in for each test of a class (`@get:Rule val standIn = StandIn()`): started and
 * made the app's base URL before the test; afterwards the activities AppRun opened are closed and
 * the server stopped.
 */
class StandIn : ExternalResource() {

    lateinit var server: StandInServer
    val app get() = RuntimeEnvironment.getApplication()
    private var seeded = false

    override fun before() {
        server = StandInServer().start()
        System.setProperty(LockRecordDao.BASE_URL_PROPERTY, server.url())
    }

    override fun after() {
        AppRun.closeAll()
        server.stop()
        System.clearProperty(LockRecordDao.BASE_URL_PROPERTY)
    }

    /** Opens the account player01 / abc12345 (phone 13800138000), once; returns the server. */
    fun seedPlayer(): StandInServer {
        if (!seeded) server.addAccount("player01", "abc12345", "13800138000")
        seeded = true
        return server
    }

    /** Logs player01 in through the login page; returns the main shell. */
    fun logIn(): Activity {
        seedPlayer()
        return AppRun.logIn(AppRun.open(Intent(app, LoginActivity::class.java)), "player01", "abc12345")
    }

    /** Taps the row [rowId] of the My tab of the main shell [main] and opens the screen it starts. */
    fun fromMyTab(main: Activity, rowId: Int, screen: Class<out Activity>): Activity {
        main.findViewById<View>(R.id.rb_main_my).performClick()
        AppRun.pump(1000)
        val my = (main as NewMainActivity).supportFragmentManager.fragments.single { it is MyFragment }
        my.view!!.findViewById<View>(rowId).performClick()
        return AppRun.next(main, screen)
    }

    /** Opens [cls] as its callers start it (no extras). */
    fun open(cls: Class<out Activity>): Activity = AppRun.open(Intent(app, cls))
}
