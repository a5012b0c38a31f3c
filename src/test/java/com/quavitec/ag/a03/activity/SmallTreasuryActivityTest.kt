package com.quavitec.ag.a03.activity

import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** The vault page: its balance, the interest paid on it by day, month and year, and its records. */
@RunWith(RobolectricTestRunner::class)
class SmallTreasuryActivityTest : MoneyTest() {

    @Test
    fun showsTheVaultTheInterestPaidAndItsRecords() {
        deposit(20000)
        toVault("20000")
        server.payVaultInterest("player01", 0) // the stand-in's daily rate is 0.0001
        val vault = fromMyTab(R.id.ll_small_treasury, SmallTreasuryActivity::class.java) as SmallTreasuryActivity
        assertEquals("20000.00元", text(vault, R.id.tv_yeb))
        assertEquals("今日收益：2.00", text(vault, R.id.tv_toady_interest))
        val today = Calendar.getInstance()
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), vault.monthEntries.size)
        assertEquals(2.0f, vault.monthEntries[today.get(Calendar.DAY_OF_MONTH) - 1].value)
        assertEquals(listOf(12, 2.0f), listOf(vault.yearEntries.size, vault.yearEntries[today.get(Calendar.MONTH)].value))

        // the records open on the transfer page; the interest is the vault page's record
        vault.findViewById<View>(R.id.btn_record).performClick()
        val records = AppRun.next(vault, TradingRecordActivity::class.java) as TradingRecordActivity
        records.findViewById<TabLayout>(R.id.tab_record).getTabAt(8)!!.select()
        AppRun.pump(1000)
        assertEquals(listOf("本地余额→小金库 20000.00"), rows(records, "转账"))
        assertEquals(listOf("小金库过夜利息 2.00"), rows(records, "小金库"))
        // the account changes show the interest with its time
        records.findViewById<TabLayout>(R.id.tab_record).getTabAt(2)!!.select()
        AppRun.pump(1000)
        val day = String.format("%tF", today)
        assertTrue(rows(records, "账变", R.id.tv_time).toString(), rows(records, "账变", R.id.tv_time).any { it.startsWith("小金库过夜利息 $day") })
    }

    /** The rows (title and amount, or the view [id]) of the records page of type [type]. */
    private fun rows(records: TradingRecordActivity, type: String, id: Int = R.id.tv_amount): List<String> {
        val list = records.supportFragmentManager.fragments.single { it.arguments?.getString("type") == type }
                .view!!.findViewById<RecyclerView>(R.id.lv_order)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_amount) != null }
                .map { text(it, R.id.tv_type) + " " + text(it, id) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
}
