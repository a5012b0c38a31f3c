/*
 * Checks the order detail page for a deposit made through MoneyTest's steps. The order's reference
 * id is taken from the server's records. The page is opened with that order as JSON in the data
 * extra. Tapping tv_progress must make the server record the order with a trailing 1 and show the
 * confirmation in a CommonDialog.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.view.View
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.view.CommonDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Order detail: an unpaid deposit's progress and the reminder sent for it. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailActivityTest : MoneyTest() {

    @Test
    fun theReminderReachesTheServerForThisOrder() {
        deposit(100)
        // A record starts with the reference id followed by a space. Index 0 is the one deposit
        // made here.
        val id = server.records("player01")[0].substringBefore(" ")
        val order = """{"type":1,"flag":0,"flagDesc":"等待支付","referenceId":"$id","amount":"100","title":"存款","createDate":"2026-12-16 10:00:00"}"""
        val page = AppRun.open(Intent(app, OrderDetailActivity::class.java).putExtra("data", order))
        assertEquals(id, text(page, R.id.tv_wash_code_proportion_number))
        assertEquals("等待支付", text(page, R.id.tv_wait_pay))
        page.findViewById<View>(R.id.tv_progress).performClick()
        AppRun.pump(1000)
        assertEquals("$id 存款 100.00 1", server.records("player01")[0])
        val dialog = (page as OrderDetailActivity).supportFragmentManager.findFragmentByTag("dialog") as CommonDialog
        assertEquals("已为您催单，客服将尽快处理", dialog.getMessageView()!!.text.toString())
    }
}
