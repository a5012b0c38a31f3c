package com.quavitec.ag.a03.activity

import com.quavitec.ag.a03.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Withdrawal: the page shows the withdrawable (local) balance. */
@RunWith(RobolectricTestRunner::class)
class WithdrawDepositActivityTest : MoneyTest() {

    @Test
    fun showsTheWithdrawableBalance() {
        deposit(300)
        assertEquals("300.00", text(fromMyTab(R.id.ll_withdraw, WithdrawDepositActivity::class.java), R.id.tv_withdraw_balance))
    }
}
