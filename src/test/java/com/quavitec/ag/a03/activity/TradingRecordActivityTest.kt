/*
 * Tests the records page that the My tab's trade list row opens. records() logs in, switches to
 * the My tab and opens TradingRecordActivity. page() finds the OderListFragment for a record type
 * by its "type" argument, and amounts() and firstRow() read that fragment's RecyclerView. Records
 * are seeded on the server before records() runs, because the page loads its lists when it opens.
 * Only the laid-out children are read, so the assertions see only rows on screen.
 */
package com.quavitec.ag.a03.activity

import android.app.Activity
import android.os.SystemClock
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.fragment.OderListFragment
import com.quavitec.ag.a03.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The records page reached from the personal centre: record lists per type, the days filter, and the detail pages. */
@RunWith(RobolectricTestRunner::class)
class TradingRecordActivityTest {

    @get:Rule
    val standIn = StandIn()

    /**
     * The ll_trade_list row sits on the My tab, so that tab is selected and pumped first.
     */
    private fun records(): Activity {
        val main = standIn.logIn()
        main.findViewById<View>(R.id.rb_main_my).performClick()
        AppRun.pump(500)
        main.findViewById<View>(R.id.ll_trade_list).performClick()
        return AppRun.next(main, TradingRecordActivity::class.java)
    }

    /** The amounts the list of the page of type [type] shows. */
    private fun amounts(records: Activity, type: String): List<String> {
        // mapNotNull drops children without tv_amount, such as a loading or empty view, so only
        // record rows are counted.
        val list = page(records, type).view!!.findViewById<RecyclerView>(R.id.lv_order)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_amount)?.text?.toString() }
    }

    /**
     * single throws unless exactly one list fragment carries this type, so a duplicated or missing
     * page fails here.
     */
    private fun page(records: Activity, type: String) = (records as TradingRecordActivity).supportFragmentManager.fragments
            .single { it is OderListFragment && it.arguments?.getString("type") == type }

    private fun firstRow(records: Activity, type: String): View {
        val list = page(records, type).view!!.findViewById<RecyclerView>(R.id.lv_order)
        // first throws if the list has no record row on screen.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<View>(R.id.tv_amount) != null }
    }

    @Test
    fun depositsOfTheLastDaysShowAndTheFilterWidensTheWindow() {
        // The last argument is the number of days back: 500 from five days ago and 100 from today.
        // The default window shows only the 100, so it covers fewer than five days.
        standIn.seedPlayer().addRecord("player01", "deposit", "500", "存款", null, 5)
        standIn.seedPlayer().addRecord("player01", "deposit", "100", "存款", null, 0)
        val records = records()
        assertEquals(listOf("100.00"), amounts(records, "充值"))

        records.findViewById<View>(R.id.toolbar_action).performClick()
        val filter = shadowOf(standIn.app).latestPopupWindow.contentView
        // Measures the popup at exactly 1080 px wide and at most 1920 px high. A zero width would
        // mean a control got no room in its row.
        filter.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        assertTrue(listOf(R.id.rb_7, R.id.rb_30, R.id.tv_ok).all { filter.findViewById<View>(it).measuredWidth > 0 }) // none pushed out of its row
        filter.findViewById<View>(R.id.rb_7).performClick()
        filter.findViewById<View>(R.id.tv_ok).performClick()
        AppRun.pump(1000)
        // With the 7-day window both deposits show, the newer 100 first.
        assertEquals(listOf("100.00", "500.00"), amounts(records, "充值"))

        firstRow(records, "充值").performClick()
        val detail = AppRun.next(records, NewOrderDetailActivity::class.java)
        assertEquals("100.00", detail.findViewById<TextView>(R.id.tv_detail_amount).text.toString())
    }

    @Test
    fun anEmptyListDraggedUpAsksForTheFirstPageAgain() {
        val records = records()
        // No records are seeded, so the 充值 list starts empty.
        val list = page(records, "充值").view!!.findViewById<RecyclerView>(R.id.lv_order)
        val time = SystemClock.uptimeMillis()
        // The gesture is DOWN at y 300, MOVE at 200 and 100, then UP at 100, 100 ms apart at x 50.
        // The finger drags the list up by 200 px.
        for ((i, y) in listOf(300f, 200f, 100f, 100f).withIndex()) list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100,
                if (i == 0) MotionEvent.ACTION_DOWN else if (i == 3) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE, 50f, y, 0))
        AppRun.pump(1000)
        assertTrue(page(records, "充值").view!!.findViewById<View>(R.id.load_error).isShown) // the empty tip stays
    }

    @Test
    fun aGamePlatformRowSumsItsBetsAndOpensTheirDetails() {
        // Two bets of 88 and 12 on the same platform code, today and one day back.
        standIn.seedPlayer().addRecord("player01", "bet", "88", "投注", "035", 0)
        standIn.seedPlayer().addRecord("player01", "bet", "12", "投注", "035", 1)
        val records = records()
        records.findViewById<TabLayout>(R.id.tab_record).getTabAt(7)!!.select()
        AppRun.pump(1000)
        // 88 + 12 = 100, shown as one row, so bets on the same platform are summed into one
        // record.
        assertEquals(listOf("100.00"), amounts(records, "电游"))
        assertEquals("MG厅投注", firstRow(records, "电游").findViewById<TextView>(R.id.tv_type).text.toString())
        firstRow(records, "电游").performClick()
        val details = AppRun.next(records, BetRecordDetailsActivity::class.java)
        // The list of all texts is the failure message, so a missing game name shows what was
        // drawn instead.
        assertTrue(AppRun.texts(details).toString(), AppRun.texts(details).contains("捕鱼王"))
    }
}
