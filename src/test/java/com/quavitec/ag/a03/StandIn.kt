package com.quavitec.ag.a03

import android.app.Activity
import android.content.Intent
import com.quavitec.ag.a03.activity.LoginActivity
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.standin.StandInServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/**
 * A job test's backend: starts the stand-in server, points the app at it and seeds the account
 * player01 / abc12345 (phone 13800138000); afterwards closes the screens the test opened and stops
 * the server. Use as `@get:Rule val standIn = StandIn()`.
 */
class StandIn : ExternalResource() {

    lateinit var server: StandInServer
    val app get() = RuntimeEnvironment.getApplication()

    override fun before() {
        server = StandInServer().start()
        System.setProperty(LockRecordDao.BASE_URL_PROPERTY, server.url())
        server.addAccount("player01", "abc12345", "13800138000")
    }

    override fun after() {
        AppRun.closeAll()
        server.stop()
        System.clearProperty(LockRecordDao.BASE_URL_PROPERTY)
    }

    /** Logs player01 in through the login page; returns the main shell. */
    fun logIn(): Activity = AppRun.logIn(AppRun.open(Intent(app, LoginActivity::class.java)), "player01", "abc12345")

    /** Opens [cls] as its callers start it (no extras). */
    fun open(cls: Class<out Activity>): Activity = AppRun.open(Intent(app, cls))
}
