package com.quavitec.ag.a03.activity

import android.content.Intent
import android.view.View
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Wash code: the page and its rules; the result page of a wash-code proposal. */
@RunWith(RobolectricTestRunner::class)
class WashingCodeActivityTest : MoneyTest() {

    @Test
    fun theWashCodePageOpensItsRules() {
        val page = fromMyTab(R.id.ll_rebate, WashingCodeActivity::class.java) as WashingCodeActivity
        page.getActionView()!!.performClick()
        val rules = AppRun.next(page, WashCodeRuleActivity::class.java)
        assertEquals(5, rules.findViewById<android.widget.ListView>(R.id.lv_wash_code_rule).adapter.count)
    }

    @Test
    fun theResultPageShowsTheWashedAmountPerTypeAndLeadsToTheRecords() {
        val result = """{"body":{"xmAmount":12.5,"xmResult":[{"xmTypeName":"真人","xmAmount":10,"flag":"1"},{"xmTypeName":"电游","xmAmount":2.5,"flag":"0"}]}}"""
        val page = AppRun.open(Intent(app, SuccessGetActivity::class.java).putExtra("data", result))
        assertEquals("洗码金额 ¥12.50", text(page, R.id.textView2))
        assertEquals(listOf("真人", "¥10.00", "电游", "请稍后再试"), AppRun.texts(page).filter { it in setOf("真人", "¥10.00", "电游", "请稍后再试") })
        page.findViewById<View>(R.id.textView5).performClick()
        assertEquals(3, AppRun.next(page, TradingRecordActivity::class.java).intent.getIntExtra("index", -1))
    }
}
