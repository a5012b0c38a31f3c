package com.quavitec.ag.a03.activity

import android.view.View
import android.widget.EditText
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Points exchange: all points (20000, the minimum) for cash at 0.001 a point. */
@RunWith(RobolectricTestRunner::class)
class PointExchangeActivityTest : MoneyTest() {

    @Test
    fun exchangesAllPointsForCash() {
        repeat(2) { deposit(1_000_000) } // the stand-in gives a point for each 100 deposited, up to 1000000 an order
        val page = fromMyTab(R.id.ll_exchange_point, PointExchangeActivity::class.java)
        assertEquals("20000", text(page, R.id.tv_point_available))
        page.findViewById<View>(R.id.tv_all).performClick()
        page.findViewById<EditText>(R.id.et_exchange_point).setText("") // an emptied field exchanges nothing
        assertEquals(false, page.findViewById<View>(R.id.btn_exchange_point).isEnabled)
        page.findViewById<View>(R.id.tv_all).performClick()
        assertEquals("可兑换金额：20.00元", text(page, R.id.tv_vaild_exchange_amount))
        page.findViewById<View>(R.id.btn_exchange_point).performClick()
        AppRun.pump(1000)
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast())
        assertEquals("0", text(page, R.id.tv_point_available))
        assertEquals("积分兑换 20.00 2", server.records("player01")[0].substringAfter(" "))
    }
}
