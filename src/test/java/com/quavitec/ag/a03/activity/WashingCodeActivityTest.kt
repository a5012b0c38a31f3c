/*
 * Tests the wash code page through the MoneyTest helpers. Bets are seeded, the page lists the
 * claimable types with their rates, and claiming all of them opens SuccessGetActivity. The claim
 * is then followed into the 洗码 records, the withdrawable balance and the My tab's totals. The
 * other tests open the rules page and feed the result page a JSON body directly.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.fragment.OderListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Wash code: the claim of the picked types and its records; the page's rules; a failed type on the result page. */
@RunWith(RobolectricTestRunner::class)
class WashingCodeActivityTest : MoneyTest() {

    @Test
    fun claimsTheBetsOfThePickedTypesAtTheLevelRateAndBooksTheirRecords() {
        // Bets of 2000 and 1000 today on two platform codes, which the grid shows as the 真人 and 电游
        // types.
        server.addRecord("player01", "bet", "2000", "投注", "003", 0) // live
        server.addRecord("player01", "bet", "1000", "投注", "035", 0) // slot
        val page = fromMyTab(R.id.ll_rebate, WashingCodeActivity::class.java)
        val grid = page.findViewById<GridView>(R.id.gv_wash_code)
        val rows = (0 until grid.adapter.count).map { grid.adapter.getView(it, null, grid) }
        assertEquals(listOf("全部", "真人 0.5%", "电游 0.5%"), rows.map { it.findViewById<TextView>(R.id.tv_name).text.toString() })
        assertEquals(listOf("", "", ""), rows.map { it.findViewById<TextView>(R.id.ctv_check).text.toString() })
        val submit = page.findViewById<View>(R.id.tv_wash_code_submit)
        // Submitting with nothing ticked is refused with a toast.
        submit.performClick()
        assertEquals("请选择洗码类型", ShadowToast.getTextOfLatestToast())
        // Ticking 全部 picks both types: 2000 × 0.5% + 1000 × 0.5% = 10 + 5 = 15.00.
        rows[0].findViewById<View>(R.id.ctv_check).performClick()
        assertEquals("¥15.00", text(page, R.id.tv_wash_code_amount))

        submit.performClick()
        val result = AppRun.next(page, SuccessGetActivity::class.java)
        assertTrue(page.isFinishing)
        assertEquals("洗码金额 ¥15.00", text(result, R.id.textView2))
        result.findViewById<View>(R.id.textView5).performClick()
        val records = AppRun.next(result, TradingRecordActivity::class.java) as TradingRecordActivity
        AppRun.pump(1000)
        val list = records.supportFragmentManager.fragments.single { it is OderListFragment && it.arguments?.getString("type") == "洗码" }
                .view!!.findViewById<RecyclerView>(R.id.lv_order)
        val shown = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_amount) != null }
        // One record for each type. The first is 5.00, the 电游 share of 1000 × 0.5%.
        assertEquals(listOf("5.00", "10.00"), shown.map { it.findViewById<TextView>(R.id.tv_amount).text.toString() })
        shown[0].performClick()
        assertEquals("电游洗码", text(AppRun.next(records, NewOrderDetailActivity::class.java), R.id.tv_detail_title))

        // The claimed 15.00 lands in the withdrawable balance, and the grid is then empty because
        // nothing is left to claim.
        assertEquals("15.00", text(fromMyTab(R.id.ll_withdraw, WithdrawDepositActivity::class.java), R.id.tv_withdraw_balance))
        assertEquals(0, fromMyTab(R.id.ll_rebate, WashingCodeActivity::class.java).findViewById<GridView>(R.id.gv_wash_code).adapter.count)
        // the My tab shows this month's wash code once it loads again, and this month's bonuses (none: one of 40 days ago)
        server.addRecord("player01", "bonus", "18", "首存优惠", null, 40)
        main = standIn.logIn()
        main.findViewById<View>(R.id.rb_main_my).performClick()
        // The lambda yields null while the chip text is missing or still 0.00, so the value
        // compared is the one shown after loading.
        assertEquals("15.00", until { main.findViewById<TextView>(R.id.tv_chip)?.text?.toString()?.takeIf { it != "0.00" } })
        assertEquals("0.00", main.findViewById<TextView>(R.id.tv_dividend).text.toString())
    }

    @Test
    fun theWashCodePageOpensItsRules() {
        val page = fromMyTab(R.id.ll_rebate, WashingCodeActivity::class.java) as WashingCodeActivity
        // The action view opens the rules page, which lists five rule rows.
        page.getActionView()!!.performClick()
        val rules = AppRun.next(page, WashCodeRuleActivity::class.java)
        assertEquals(5, rules.findViewById<android.widget.ListView>(R.id.lv_wash_code_rule).adapter.count)
    }

    @Test
    fun theResultPageShowsAFailedTypeAsOneToRetry() {
        // A total of 12.5 split into 真人 10 with flag "1" and 电游 2.5 with flag "0".
        val result = """{"body":{"xmAmount":12.5,"xmResult":[{"xmTypeName":"真人","xmAmount":10,"flag":"1"},{"xmTypeName":"电游","xmAmount":2.5,"flag":"0"}]}}"""
        val page = AppRun.open(Intent(app, SuccessGetActivity::class.java).putExtra("data", result))
        // The filter keeps only the four expected texts, in layout order. The 电游 entry shows the
        // retry text in place of an amount.
        assertEquals(listOf("真人", "¥10.00", "电游", "请稍后再试"), AppRun.texts(page).filter { it in setOf("真人", "¥10.00", "电游", "请稍后再试") })
    }
}
