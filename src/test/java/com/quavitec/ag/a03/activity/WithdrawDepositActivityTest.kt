/*
 * Tests a withdrawal of part of a deposit to a card bound on the server. It first checks the empty
 * and too-large amounts, then submits 120. Next it follows the new 提现 record to its detail page
 * and rereads the balance.
 */
package com.quavitec.ag.a03.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.fragment.OderListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Withdrawal: an amount up to the withdrawable (local) balance to a bound card, booked as a pending withdrawal record. */
@RunWith(RobolectricTestRunner::class)
class WithdrawDepositActivityTest : MoneyTest() {

    @Test
    fun withdrawsToTheBoundCardAndTheRecordShowsThePendingWithdrawal() {
        deposit(300)
        server.addCard("player01", "6222021234567890123")
        val page = fromMyTab(R.id.ll_withdraw, WithdrawDepositActivity::class.java)
        assertEquals("300.00", text(page, R.id.tv_withdraw_balance))
        val amount = page.findViewById<EditText>(R.id.et_withdraw_amount)
        val submit = page.findViewById<View>(R.id.tv_withdraw_submit)
        // No amount is entered yet, so the submit is refused.
        submit.performClick()
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast())
        // 300.01 is one cent over the 300.00 balance.
        amount.setText("300.01")
        submit.performClick()
        assertEquals("提现金额不能大于可提现金额", ShadowToast.getTextOfLatestToast())

        // A valid amount opens the records page, and the withdrawal page finishes.
        amount.setText("120")
        submit.performClick()
        val records = AppRun.next(page, TradingRecordActivity::class.java) as TradingRecordActivity
        assertTrue(page.isFinishing)
        AppRun.pump(1000)
        val list = records.supportFragmentManager.fragments.single { it is OderListFragment && it.arguments?.getString("type") == "提现" }
                .view!!.findViewById<RecyclerView>(R.id.lv_order)
        (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<View>(R.id.tv_amount) != null }.performClick()
        val detail = AppRun.next(records, NewOrderDetailActivity::class.java)
        assertEquals("120.00", text(detail, R.id.tv_detail_amount))
        // The detail shows the pending status and the bank with the bound card number.
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).containsAll(listOf("处理中", "中国银行(6222021234567890123)")))
        // 300 − 120 = 180.00 remains withdrawable.
        assertEquals("180.00", text(fromMyTab(R.id.ll_withdraw, WithdrawDepositActivity::class.java), R.id.tv_withdraw_balance))
    }
}
