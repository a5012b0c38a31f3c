/*
 * Deposits 300 for player01, books two more records on the server, and opens account details from
 * the My tab to check the balances and the latest-deposit line. It then moves the local balance to
 * the PT side and back. After each move it pumps the main loop so the request can finish, then
 * checks the toast and the balance fields.
 */
package com.quavitec.ag.a03.activity

import android.view.View
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Account details: the balances, the latest deposit, moving the local balance to the game and back. */
@RunWith(RobolectricTestRunner::class)
class AccountDetailsActivityTest : MoneyTest() {

    @Test
    fun movesTheLocalBalanceToTheGameAndBack() {
        deposit(300)
        // The last-recharge line must still show 300 while this 500 deposit exists, so the screen
        // has to choose the latest deposit by date, not by the order the records were added.
        server.addRecord("player01", "deposit", "500", "存款", null, 2) // booked later, dated earlier
        server.addRecord("player01", "bonus", "18", "好友礼金", null, 0)
        val details = fromMyTab(R.id.ll_balance_num, AccountDetailsActivity::class.java)
        assertEquals("300.00", text(details, R.id.activity_account_details_tv_local_balance))
        assertEquals("最近一笔: 存款+300.00", text(details, R.id.activity_account_details_tv_last_recharge))
        val squeezable = listOf(R.id.tv_treasury_details, R.id.activity_account_details_tv_control, R.id.activity_account_details_iv_show, R.id.activity_account_details_btn_transfer_local)
        assertTrue(squeezable.all { details.findViewById<View>(it).width > 0 }) // none pushed out of its row

        details.findViewById<View>(R.id.activity_account_details_btn_transfer_pt).performClick()
        AppRun.pump(1000)
        assertEquals("PT转账成功", ShadowToast.getTextOfLatestToast())
        // The whole 300 moves, so the salon balance shows it and the local balance drops to 0.00.
        assertEquals("300.00", text(details, R.id.activity_account_details_tv_salon_balance))
        assertEquals("0.00", text(details, R.id.activity_account_details_tv_local_balance))

        details.findViewById<View>(R.id.activity_account_details_btn_transfer_local).performClick()
        AppRun.pump(1000)
        assertEquals("转至本地成功", ShadowToast.getTextOfLatestToast())
        assertEquals("300.00", text(details, R.id.activity_account_details_tv_local_balance))
    }
}
