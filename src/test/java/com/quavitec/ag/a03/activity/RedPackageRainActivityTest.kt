package com.quavitec.ag.a03.activity

import android.app.Activity
import android.app.Instrumentation
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.view.HomeRadioGroup
import com.quavitec.ag.a03.view.redrain.RedPacketView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The red-packet rain from the Game tab's entry: a packet is grabbed once; then the ways to a ticket. */
@RunWith(RobolectricTestRunner::class)
class RedPackageRainActivityTest {

    @get:Rule
    val standIn = StandIn()

    /** Opens the rain from the entry on [main] and taps over it until a packet is caught. */
    private fun grab(main: Activity): Activity {
        main.findViewById<View>(R.id.iv_red_package_rain).performClick()
        val rain = AppRun.next(main, RedPackageRainActivity::class.java)
        val packets = rain.findViewById<RedPacketView>(R.id.red_packets_view)
        packets.startRain() // Robolectric runs an endless animation twice only; on a device it still rains
        val time = SystemClock.uptimeMillis()
        for (y in 0 until packets.height step 20) for (x in 0 until packets.width step 20) {
            packets.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0))
            packets.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0))
        }
        AppRun.pump(1000)
        return rain
    }

    /** A tap on the screen where [view] shows (it reaches whatever lies on top there). */
    private fun tap(screen: Activity, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
        AppRun.pump(500)
    }

    @Test
    fun theRainFallsAgainWhenTheScreenComesBack() {
        standIn.server.scheduleRedRain(20)
        val main = standIn.logIn()
        main.findViewById<View>(R.id.iv_red_package_rain).performClick()
        val rain = AppRun.next(main, RedPackageRainActivity::class.java)
        Instrumentation().callActivityOnStop(rain)
        Instrumentation().callActivityOnRestart(rain)
        val time = SystemClock.uptimeMillis()
        assertTrue(rain.findViewById<RedPacketView>(R.id.red_packets_view)
                .dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))) // it takes taps again
    }

    @Test
    fun aPacketIsGrabbedOnceThenTheWaysToATicketOpen() {
        standIn.server.scheduleRedRain(20)
        val main = standIn.logIn()
        var rain = grab(main)
        val amount = rain.findViewById<TextView>(R.id.tv_amount)
        assertTrue(amount.isShown)
        assertTrue(standIn.server.records("player01")[0].contains(" 红包 ${amount.text} "))
        tap(rain, rain.findViewById(R.id.tv_i_know))
        assertTrue(rain.isFinishing)

        rain = grab(main) // grabbed today already: the two ways to a ticket
        assertEquals("您暂时未满足资格", rain.findViewById<TextView>(R.id.tv_top_result_desc).text.toString())
        tap(rain, rain.findViewById(R.id.rl_a_btn))
        assertEquals(RechargeActivity::class.java.name, shadowOf(standIn.app).nextStartedActivity.component!!.className)
        rain = grab(main)
        tap(rain, rain.findViewById(R.id.rl_b_btn))
        assertEquals(R.id.rb_main_vip, main.findViewById<HomeRadioGroup>(R.id.activity_main_navigation_group_button).checkedRadioButtonId)
    }
}
