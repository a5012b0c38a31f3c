package com.quavitec.ag.a03

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import com.quavitec.ag.a03.activity.DynamicSplashActivity
import com.quavitec.ag.a03.activity.FirstPageActivity
import com.quavitec.ag.a03.activity.LoginActivity
import com.quavitec.ag.a03.activity.NewMainActivity
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The run command: starts the backend stand-in, points the app at it, launches the launcher
 * activity and follows the app screen by screen, printing what each one shows. With the system
 * properties run.loginName and run.password (an account the stand-in is seeded with) it logs in
 * through LoginActivity and goes on to the main shell's Game tab.
 *   mvn -B -ntp -o test -Dtest=AppRun -Drun.loginName=player01 -Drun.password=secret123
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {

    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer().start()
        // the phone-state permission is granted, as after the user's first yes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        System.setProperty(LockRecordDao.BASE_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        closeAll()
        server.stop()
        System.clearProperty(LockRecordDao.BASE_URL_PROPERTY)
    }

    @Test
    fun run() {
        val loginName = System.getProperty("run.loginName")
        val password = System.getProperty("run.password")
        println("stand-in server at " + server.url())
        var screen = follow(Intent(RuntimeEnvironment.getApplication(), DynamicSplashActivity::class.java), FirstPageActivity::class.java)
        assertEquals(FirstPageActivity::class.java, screen.javaClass)
        if (loginName == null || password == null) return

        server.addAccount(loginName, password, null)
        screen.findViewById<View>(R.id.tv_login).performClick()
        screen = logIn(next(screen, LoginActivity::class.java), loginName, password)
        assertEquals(NewMainActivity::class.java, screen.javaClass)
    }

    companion object {
        private val opened = mutableListOf<ActivityController<out Activity>>()

        /** Destroys the activities this run opened (so they leave EventBus and the activity stack). */
        fun closeAll() {
            opened.forEach { runCatching { it.pause().stop().destroy() } }
            opened.clear()
            // the video player's state is static; the next test's main looper is new (the release
            // is skipped within the player's guard time after a full-screen change)
            cn.jzvd.Jzvd.CLICK_QUIT_FULLSCREEN_TIME = 0
            cn.jzvd.Jzvd.releaseAllVideos()
        }

        /** Logs in on [login] (a LoginActivity) with an account the stand-in knows and opens the main shell it starts. */
        fun logIn(login: Activity, loginName: String, password: String): Activity {
            login.findViewById<View>(R.id.ct_account).findViewById<EditText>(R.id.et_input).setText(loginName)
            login.findViewById<View>(R.id.ct_password).findViewById<EditText>(R.id.et_input).setText(password)
            pump(200)
            login.findViewById<View>(R.id.tv_submit).performClick()
            return next(login, NewMainActivity::class.java)
        }

        /** Types [text] into the input field (a CustomInputTextView) [id] of [screen]. */
        fun type(screen: Activity, id: Int, text: String?) =
                screen.findViewById<View>(id).findViewById<EditText>(R.id.et_input).setText(text)

        /** Draws a gesture over the dots [dots] (child indexes) of a gesture lock [grid] in one stroke. */
        fun draw(grid: GridLayout, vararg dots: Int) {
            val time = SystemClock.uptimeMillis()
            dots.forEachIndexed { i, index ->
                val dot = grid.getChildAt(index)
                grid.dispatchTouchEvent(MotionEvent.obtain(time, time, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE,
                        (dot.left + dot.right) / 2f, (dot.top + dot.bottom) / 2f, 0))
            }
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0f, 0f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Runs the main looper (simulated clock) while the network threads answer, for [ms] of simulated time. */
        fun pump(ms: Long) {
            var left = ms
            while (left > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(5)
                left -= 50
            }
        }

        /** Starts [intent]'s activity, prints it, and follows the activities it starts until [until] (or nothing more). */
        fun follow(intent: Intent, until: Class<out Activity>): Activity {
            var screen = open(intent)
            while (screen.javaClass != until) screen = next(screen, until)
            return screen
        }

        /** Waits (up to 20 s of simulated time) for [from] to start another activity, then opens it. */
        fun next(from: Activity, expected: Class<out Activity>): Activity {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            var started: Intent? = null
            var waited = 0
            while (started == null && waited < 20_000) {
                pump(100)
                waited += 100
                started = app.nextStartedActivity
            }
            if (started == null) throw AssertionError("${from.javaClass.simpleName} started nothing (waiting for ${expected.simpleName}); it shows ${texts(from)}")
            return open(started)
        }

        /** Recreates [screen] as the system does on a rotation, and returns the new activity. */
        fun recreate(screen: Activity): Activity {
            val controller = opened.single { it.get() === screen }
            controller.recreate()
            pump(1000)
            return controller.get()
        }

        fun open(intent: Intent): Activity {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            val controller = Robolectric.buildActivity(cls, intent)
            opened.add(controller)
            val activity = controller.setup().get()
            pump(1000)
            println("== " + cls.simpleName + " ==")
            texts(activity).forEach { println("   " + it) }
            return activity
        }

        /** The texts of the views shown on screen (hidden tabs and off-screen pager pages left out). */
        fun texts(activity: Activity): List<String> {
            val out = mutableListOf<String>()
            val rect = Rect()
            fun walk(v: View) {
                if (!v.isShown || (v.width > 0 && !v.getGlobalVisibleRect(rect))) return
                if (v is TextView) {
                    val t = (if (v.text.isNullOrEmpty() && v is EditText) v.hint else v.text)?.toString()?.trim()
                    if (!t.isNullOrEmpty()) out.add(t)
                }
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(activity.window.decorView)
            return out
        }
    }
}
