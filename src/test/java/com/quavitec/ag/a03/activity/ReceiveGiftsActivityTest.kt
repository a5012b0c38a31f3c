package com.quavitec.ag.a03.activity

import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The friend-gift page: the progress counts the friends registered this month. */
@RunWith(RobolectricTestRunner::class)
class ReceiveGiftsActivityTest {

    @get:Rule
    val standIn = StandIn()

    @Test
    fun theProgressCountsThisMonthsFriends() {
        standIn.server.addAccount("friend01", "abc12345", null)
        standIn.server.setReferrer("friend01", "player01")
        standIn.logIn()
        val gifts = standIn.open(ReceiveGiftsActivity::class.java)
        assertEquals("当前1人", gifts.findViewById<TextView>(R.id.tv_now_number).text.toString())
    }
}
