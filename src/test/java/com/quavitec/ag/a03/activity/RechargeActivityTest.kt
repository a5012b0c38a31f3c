package com.quavitec.ag.a03.activity

import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.fragment.recharge.AlipayRechargeFragment
import com.quavitec.ag.a03.fragment.recharge.WechatRechargeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Recharge: picking a pay way, the amount form, and the order page creating the pay order. */
@RunWith(RobolectricTestRunner::class)
class RechargeActivityTest : MoneyTest() {

    /** Picks [payWay] in the pay-channel popup, fills the form of [form] and taps next. */
    private fun order(payWay: String, form: Class<out Fragment>, amount: String): android.app.Activity {
        val recharge = fromMyTab(R.id.ll_recharge, RechargeActivity::class.java) as RechargeActivity
        recharge.findViewById<View>(R.id.rl_transfer_account).performClick()
        tapInPopup(payWay)
        val page = recharge.supportFragmentManager.fragments.single { form.isInstance(it) }.view!!
        page.findViewById<EditText>(R.id.et_recharge_amount).setText(amount)
        page.findViewById<EditText>(R.id.recharge_account_payment_name).setText("张三")
        AppRun.pump(1000)
        page.findViewById<View>(R.id.tv_next).performClick()
        return recharge
    }

    @Test
    fun aWechatAmountOpensTheWechatOrderWithTheReceivingAccount() {
        val order = AppRun.next(order("微信支付", WechatRechargeFragment::class.java, "300"), OrderPayWechatActivity::class.java)
        assertEquals("示例收款户", order.findViewById<TextView>(R.id.user_card).text.toString())
        assertTrue(server.records("player01")[0].endsWith("存款 300.00 2"))
        // the pay way used last comes first next time
        val again = fromMyTab(R.id.ll_recharge, RechargeActivity::class.java) as RechargeActivity
        assertEquals(91, again.payTypes[0].payType)
        assertTrue(again.supportFragmentManager.fragments.single() is WechatRechargeFragment)
    }

    @Test
    fun anAlipayAmountOpensTheAlipayOrderWithItsQrCode() {
        val order = AppRun.next(order("支付宝", AlipayRechargeFragment::class.java, "200"), OrderPaymentActivity::class.java)
        assertEquals("示例收款户", order.findViewById<TextView>(R.id.user_card).text.toString())
        assertTrue(order.findViewById<android.widget.ImageView>(R.id.iv_qrcode).drawable != null)
        assertTrue(server.records("player01")[0].endsWith("存款 200.00 2"))
    }

    @Test
    fun theBankOrderShowsTheAccountToTransferTo() {
        // the bank list the bank form picks from is fetched by nothing: the order page is opened with the form's extras
        val order = AppRun.open(Intent(app, OrderBankCardActivity::class.java).putExtra("money", "500")
                .putExtra("payName", "张三").putExtra("depositor", "张三").putExtra("bankName", "工商银行").putExtra("payWay", 2))
        assertEquals("¥500.00", order.findViewById<TextView>(R.id.tv_count_down_time).text.toString())
        assertTrue(server.records("player01")[0].endsWith("存款 500.00 2"))
    }
}
