/*
 * Tests the referral screens for player01 under Robolectric. Before each test friend01 is added as
 * a referred account and player01 logs in. friend registers an account and sets player01 as its
 * referrer, so tests can add more friends. The tests read counts, list rows and visibility from
 * ReceiveGiftsActivity, MyIncomeActivity and the My tab, opening each only after the server state
 * they rely on is set.
 */
package com.quavitec.ag.a03.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.network.LoadingHelper
import com.quavitec.ag.a03.view.ActionRulesDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Friends: the friend-gift page's progress counts this month's friends; the income page lists those
 * still short of the conditions; the gift on the My tab is received once.
 */
@RunWith(RobolectricTestRunner::class)
class ReceiveGiftsActivityTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun friendOfPlayer01() {
        friend("friend01")
        standIn.logIn()
    }

    private fun friend(loginName: String) {
        standIn.server.addAccount(loginName, "abc12345", null)
        standIn.server.setReferrer(loginName, "player01")
    }

    @Test
    fun theProgressCountsAllThisMonthsFriendsAndTheRulesOpen() {
        (2..12).forEach { friend("friend%02d".format(it)) }
        val gifts = standIn.open(ReceiveGiftsActivity::class.java)
        assertEquals("当前12人", gifts.findViewById<TextView>(R.id.tv_now_number).text.toString())

        val rules = gifts.findViewById<View>(R.id.toolbar_action)
        assertTrue(rules.isShown)
        rules.performClick()
        AppRun.pump(300)
        assertTrue((gifts as FragmentActivity).supportFragmentManager.fragments.any { it is ActionRulesDialog })
    }

    @Test
    fun theIncomePageListsTheFriendsShortOfTheConditionsAndOpensTheBackOffice() {
        friend("friend02")
        // After friend02's deposit record, only friend01 stays short of the conditions, so the
        // count is 1 and lv_friends holds one row.
        standIn.server.addRecord("friend02", "deposit", "100", "存款", null, 0) // friend02 met the conditions
        val income = standIn.open(MyIncomeActivity::class.java)
        assertEquals("¥ 0.00", income.findViewById<TextView>(R.id.tv_income).text.toString())
        assertFalse(LoadingHelper.isShowing()) // the spinner shown for the income goes with its answer
        val texts = AppRun.texts(income)
        // AppRun.texts lists the page's texts in order, and the text after the label is its count.
        // The whole list goes into the failure message.
        assertEquals(texts.toString(), "1", texts[texts.indexOf("未满足条件好友") + 1])
        val registered = income.findViewById<ListView>(R.id.lv_friends).adapter
        assertEquals(1, registered.count)
        assertTrue(registered.getItem(0).toString(), registered.getItem(0).toString().startsWith("friend01 注册时间 "))

        assertTrue(income.findViewById<View>(R.id.toolbar_back).isShown)
        income.findViewById<View>(R.id.toolbar_action).performClick()
        val backOffice = AppRun.next(income, BrowserActivity::class.java)
        // The back-office link must carry a ticket parameter starting with T, checked only as a
        // substring.
        assertTrue(backOffice.intent.getStringExtra("param_url")!!.contains("&ticket=T"))
    }

    @Test
    fun theFriendGiftIsReceivedOnce() {
        // Each call opens a new main shell on the My tab and pumps 1000 ms, so the second check
        // sees freshly loaded state.
        fun myTab(): Activity {
            val main = AppRun.open(Intent(standIn.app, NewMainActivity::class.java))
            main.findViewById<View>(R.id.rb_main_my).performClick()
            AppRun.pump(1000)
            return main
        }
        val main = myTab()
        // The news marker shows before the gift is received, and opening ReceiveGiftsActivity once
        // must hide it on the next My tab.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tv_recommend_gifts_news).visibility)
        main.findViewById<View>(R.id.rl_recommend_friends).performClick()
        AppRun.next(main, ReceiveGiftsActivity::class.java)
        assertEquals(View.GONE, myTab().findViewById<View>(R.id.tv_recommend_gifts_news).visibility)
    }
}
