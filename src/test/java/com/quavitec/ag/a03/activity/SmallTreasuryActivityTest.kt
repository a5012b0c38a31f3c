package com.quavitec.ag.a03.activity

import com.quavitec.ag.a03.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The vault page: its balance and today's interest on it. */
@RunWith(RobolectricTestRunner::class)
class SmallTreasuryActivityTest : MoneyTest() {

    @Test
    fun showsTheVaultAndTodaysInterest() {
        deposit(20000)
        toVault("20000")
        val vault = fromMyTab(R.id.ll_small_treasury, SmallTreasuryActivity::class.java)
        assertEquals("20000.00元", text(vault, R.id.tv_yeb))
        assertEquals("今日收益：2.00", text(vault, R.id.tv_toady_interest)) // the stand-in's daily rate is 0.0001
    }
}
