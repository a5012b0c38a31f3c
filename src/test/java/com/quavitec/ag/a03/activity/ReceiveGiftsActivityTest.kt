package com.quavitec.ag.a03.activity

import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Friends: the friend-gift page's progress counts this month's friends; the income page lists them. */
@RunWith(RobolectricTestRunner::class)
class ReceiveGiftsActivityTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun friendOfPlayer01() {
        standIn.server.addAccount("friend01", "abc12345", null)
        standIn.server.setReferrer("friend01", "player01")
        standIn.logIn()
    }

    @Test
    fun theProgressCountsThisMonthsFriends() {
        val gifts = standIn.open(ReceiveGiftsActivity::class.java)
        assertEquals("当前1人", gifts.findViewById<TextView>(R.id.tv_now_number).text.toString())
    }

    @Test
    fun theIncomePageListsTheRegisteredFriends() {
        val income = standIn.open(MyIncomeActivity::class.java)
        assertEquals("¥ 0.00", income.findViewById<TextView>(R.id.tv_income).text.toString())
        val texts = AppRun.texts(income)
        assertEquals(texts.toString(), "1", texts[texts.indexOf("未满足条件好友") + 1])
        assertTrue(texts.toString(), texts.any { it.startsWith("注册时间") })
    }
}
