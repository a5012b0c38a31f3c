package com.quavitec.ag.a03.activity

import android.app.Activity
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.fragment.OderListFragment
import com.quavitec.ag.a03.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The records page reached from the personal centre: record lists per type, the days filter, and the detail pages. */
@RunWith(RobolectricTestRunner::class)
class TradingRecordActivityTest {

    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer().start()
        System.setProperty(LockRecordDao.BASE_URL_PROPERTY, server.url())
        server.addAccount("player01", "abc12345", "13800138000")
    }

    @After
    fun tearDown() {
        AppRun.closeAll()
        server.stop()
        System.clearProperty(LockRecordDao.BASE_URL_PROPERTY)
    }

    private fun records(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val main = AppRun.logIn(AppRun.open(Intent(app, LoginActivity::class.java)), "player01", "abc12345")
        main.findViewById<View>(R.id.rb_main_my).performClick()
        AppRun.pump(500)
        main.findViewById<View>(R.id.ll_trade_list).performClick()
        return AppRun.next(main, TradingRecordActivity::class.java)
    }

    /** The amounts the list of the page of type [type] shows. */
    private fun amounts(records: Activity, type: String): List<String> {
        val list = page(records, type).view!!.findViewById<RecyclerView>(R.id.lv_order)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_amount)?.text?.toString() }
    }

    private fun page(records: Activity, type: String) = (records as TradingRecordActivity).supportFragmentManager.fragments
            .single { it is OderListFragment && it.arguments?.getString("type") == type }

    private fun tapFirstRow(records: Activity, type: String) {
        val list = page(records, type).view!!.findViewById<RecyclerView>(R.id.lv_order)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.tv_amount) != null }.performClick()
    }

    @Test
    fun depositsOfTheLastDaysShowAndTheFilterWidensTheWindow() {
        server.addRecord("player01", "deposit", "500", "存款", null, 5)
        server.addRecord("player01", "deposit", "100", "存款", null, 0)
        val records = records()
        assertEquals(listOf("100.00"), amounts(records, "充值"))

        records.findViewById<View>(R.id.toolbar_action).performClick()
        val filter = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        filter.findViewById<View>(R.id.rb_7).performClick()
        filter.findViewById<View>(R.id.tv_ok).performClick()
        AppRun.pump(1000)
        assertEquals(listOf("100.00", "500.00"), amounts(records, "充值"))

        tapFirstRow(records, "充值")
        val detail = AppRun.next(records, NewOrderDetailActivity::class.java)
        assertEquals("100.00", detail.findViewById<TextView>(R.id.tv_detail_amount).text.toString())
    }

    @Test
    fun aGameBetRowOpensItsBetDetails() {
        server.addRecord("player01", "bet", "88", "投注", "035", 0)
        val records = records()
        records.findViewById<TabLayout>(R.id.tab_record).getTabAt(7)!!.select()
        AppRun.pump(1000)
        assertEquals(listOf("88.00"), amounts(records, "电游"))
        tapFirstRow(records, "电游")
        val details = AppRun.next(records, BetRecordDetailsActivity::class.java)
        assertTrue(AppRun.texts(details).toString(), AppRun.texts(details).contains("捕鱼王"))
    }
}
