/*
 * Drives the recharge screen end to end under Robolectric, one test per pay channel plus a refusal
 * test and a quick-charge test. The shared order helper opens the recharge page from the My tab
 * and picks a channel in its popup. It then fills that channel's fragment and taps next. Most
 * tests then wait for the order page that follows and compare what it shows with the server's
 * deposit records. The Wechat test depends on state kept between recharges in one test: the last
 * pay way and the saved depositor are reused when the page opens again.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.fragment.recharge.AlipayRechargeFragment
import com.quavitec.ag.a03.fragment.recharge.BankRechargeFragment
import com.quavitec.ag.a03.fragment.recharge.OnlineRechargeFragment
import com.quavitec.ag.a03.fragment.recharge.QuickRechargeVipFragment
import com.quavitec.ag.a03.fragment.recharge.WechatRechargeFragment
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.selsaren.library.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Recharge: picking a pay way, the amount form, and the order page creating the pay order. */
@RunWith(RobolectricTestRunner::class)
class RechargeActivityTest : MoneyTest() {

    /** Picks [payWay] in the pay-channel popup, taps the amount preset [amount] (types it where the form has none), types the payer and taps next. */
    private fun order(payWay: String, form: Class<out Fragment>, amount: String): RechargeActivity {
        // The cast is needed because the helper reads the activity's fragment manager, and the
        // channel row is waited for because it may not exist until the page has loaded.
        val recharge = fromMyTab(R.id.ll_recharge, RechargeActivity::class.java) as RechargeActivity
        until { recharge.findViewById<View>(R.id.rl_transfer_account) }.performClick()
        tapInPopup(payWay)
        // single fails when none, or more than one, of the attached fragments has the form's
        // class, so a wrong channel tap fails here rather than later.
        val page = recharge.supportFragmentManager.fragments.single { form.isInstance(it) }.view!!
        // Some forms show preset amount buttons and others only a typed field; isShown picks the
        // path, so a form with hidden presets still gets the amount typed.
        if (page.findViewById<View>(R.id.rl_amount_pick).isShown) {
            until { find(page.findViewById(R.id.lv_selections), amount) }.performClick()
        } else {
            page.findViewById<EditText>(R.id.et_recharge_amount).setText(amount)
        }
        // The payer name is typed every time, and the Wechat test later finds it saved as a
        // depositor.
        page.findViewById<EditText>(R.id.recharge_account_payment_name).setText("张三")
        // The recharge page is returned rather than an order page, so the bank and online tests
        // can go on with the popup that next opens.
        page.findViewById<View>(R.id.tv_next).performClick()
        return recharge
    }

    @Test
    fun aWechatAmountOpensTheWechatOrderWithTheReceivingAccount() {
        // Only the tail of the record is compared, so the order id at its front may vary; the 300
        // picked must come back with two decimals, as 300.00.
        val order = AppRun.next(order("微信支付", WechatRechargeFragment::class.java, "300"), OrderPayWechatActivity::class.java)
        assertEquals("示例收款户", order.findViewById<TextView>(R.id.user_card).text.toString())
        assertTrue(server.records("player01")[0].endsWith("存款 300.00 2"))
        // the pay way used last comes first next time, with the depositor saved
        val again = fromMyTab(R.id.ll_recharge, RechargeActivity::class.java) as RechargeActivity
        // The first entry of payTypes must carry the type code of the channel used just before.
        assertEquals(91, again.payTypes[0].payType)
        // With the last channel put first, the page opens straight on its fragment, so exactly one
        // fragment is expected.
        val page = again.supportFragmentManager.fragments.single() as WechatRechargeFragment
        // Two parents up from the name's text view is the depositor row, which holds the check box
        // tapped below.
        val saved = until { find(page.view!!.findViewById(R.id.lv_depositor), "张三") }.parent.parent as View
        // the contact panel is only for a page without pay types
        assertFalse(again.findViewById<View>(R.id.activity_recharge_ll).isShown)
        // the saved depositor, picked again, is booked under its name
        until { find(page.view!!.findViewById(R.id.lv_selections), "100") }.performClick()
        // Checking the saved row takes the place of typing the payer name.
        saved.findViewById<View>(R.id.ctv_check).performClick()
        page.view!!.findViewById<View>(R.id.tv_next).performClick()
        // Reaching the Wechat order page is enough to show that the second recharge went through.
        AppRun.next(again, OrderPayWechatActivity::class.java)
        val third = fromMyTab(R.id.ll_recharge, RechargeActivity::class.java) as RechargeActivity
        val depositors = third.supportFragmentManager.fragments.single().view!!.findViewById<GridView>(R.id.lv_depositor)
        until { find(depositors, "张三") }
        // A count of 1 shows that picking the saved name again added no duplicate depositor.
        assertEquals(1, depositors.adapter.count)
    }

    @Test
    fun anAlipayAmountOpensTheAlipayOrderWithItsQrCode() {
        // Alipay opens a different order activity from Wechat, and the QR check only asks that
        // some image is set.
        val order = AppRun.next(order("支付宝", AlipayRechargeFragment::class.java, "200"), OrderPaymentActivity::class.java)
        assertEquals("示例收款户", order.findViewById<TextView>(R.id.user_card).text.toString())
        assertTrue(order.findViewById<ImageView>(R.id.iv_qrcode).drawable != null)
        assertTrue(server.records("player01")[0].endsWith("存款 200.00 2"))
    }

    @Test
    fun aBankTransferGoesToTheReceivingBankPickedInTheConfirmPopup() {
        // For a bank transfer the next tap does not leave the page; it opens a confirm popup where
        // the receiving bank is picked.
        val recharge = order("银行卡转账", BankRechargeFragment::class.java, "500")
        val page = recharge.supportFragmentManager.fragments.single { it is BankRechargeFragment }.view!!
        // createdFromResId tells which resource the card icon came from, so the bank icon is
        // checked without comparing bitmaps.
        assertEquals(R.mipmap.icon_pay_bank, shadowOf(page.findViewById<ImageView>(R.id.iv_card).drawable).createdFromResId)
        // The bank row lives in the latest popup window, not in the activity, so it is found
        // through the shadow application once that popup exists.
        until { shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(R.id.rl_bank_select) }.performClick()
        tapInPopup("建设银行")
        tapInPopup("确定")
        val order = AppRun.next(recharge, OrderBankCardActivity::class.java)
        assertEquals("建设银行", text(order, R.id.tv_bank_name))
        // The card number is compared as it is displayed, in groups of four digits.
        assertEquals("6217 0000 1009 8765 432", text(order, R.id.number_card))
        assertTrue(server.records("player01")[0].endsWith("存款 500.00 2"))
    }

    @Test
    fun onlineBankingOpensThePayPageOfTheOrderAtThePickedBank() {
        val recharge = order("网银支付", OnlineRechargeFragment::class.java, "500")
        until { shadowOf(app).latestPopupWindow?.contentView?.findViewById<View>(R.id.linear_bank_msg) }.performClick()
        tapInPopup("招商银行")
        tapInPopup("前往支付")
        val pay = AppRun.next(recharge, BrowserActivity::class.java)
        val order = server.records("player01")[0]
        assertTrue(order.endsWith("存款 500.00 2"))
        // The pay URL is made of the server base, the order id (everything before the first space
        // of the record) and the picked bank's code as a query parameter.
        assertEquals(server.url() + "pay/" + order.substringBefore(" ") + "?bank=CMB", pay.intent.getStringExtra(BrowserActivity.PARAM_URL))
    }

    @Test
    fun onlineBankingRefusesAnEmptyAmountAndOneOutsideItsRange() {
        val recharge = fromMyTab(R.id.ll_recharge, RechargeActivity::class.java) as RechargeActivity
        until { recharge.findViewById<View>(R.id.rl_transfer_account) }.performClick()
        tapInPopup("网银支付")
        val page = recharge.supportFragmentManager.fragments.single { it is OnlineRechargeFragment }.view!!
        // Waiting for this hint shows that the channel's limits have loaded, and the same text is
        // the refusal expected below the range.
        until { page.findViewById<EditText>(R.id.et_recharge_amount).hint?.takeIf { it == "单笔限额50元~20000元" } }
        // the pay-channel row opens the bank popup, whatever the amount field holds
        for ((amount, refusal) in listOf("" to "请输入正确的金额", "30" to "单笔限额50元~20000元")) {
            // An empty field gets the invalid-amount refusal, and 30 lies below the lower bound of
            // 50, so it gets the range text.
            page.findViewById<EditText>(R.id.et_recharge_amount).setText(amount)
            // The pump lets work posted after the edit run before the popup is opened.
            AppRun.pump(500)
            page.findViewById<View>(R.id.rl_transfer_account).performClick()
            // Clearing earlier toasts makes until return only a toast raised by this tap.
            ShadowToast.reset()
            tapInPopup("前往支付")
            assertEquals(refusal, until { ShadowToast.getTextOfLatestToast() })
        }
        // an amount over the limit pasted at once gives the last amount back, the cursor at its end
        val field = page.findViewById<EditText>(R.id.et_recharge_amount)
        field.setText("100")
        // 100000 is over the 20000 limit, so the field goes back to 100 with the cursor at index
        // 3, the end of that text.
        field.setText("100000")
        assertEquals("100" to 3, field.text.toString() to field.selectionStart)
        // An empty list shows that none of the refused attempts created an order.
        assertTrue(server.records("player01").isEmpty())
    }

    @Test
    fun quickChargeFromVipLevelThreeOpensTheMerchantChat() {
        // A new star level only counts after a fresh login, which is done next.
        server.setStarLevel("player01", 3)
        // logged in again at the new level, the My tab finds that the account may use quick charge
        main = standIn.logIn()
        main.findViewById<View>(R.id.rb_main_my).performClick()
        // The My tab stores the status in shared preferences; 0 is read while it is unset, and the
        // wait ends once it reads 3.
        until { SPUtils.getInt("QUICK_CHARGE_STATUS", 0, app).takeIf { it == 3 } }
        val recharge = fromMyTab(R.id.ll_recharge, RechargeActivity::class.java) as RechargeActivity
        // singleOrNull gives null until exactly one quick-charge fragment is attached, so until
        // keeps polling while the page sets up.
        val page = until { recharge.supportFragmentManager.fragments.singleOrNull { it is QuickRechargeVipFragment }?.view }
        assertEquals("立即充值", text(recharge, R.id.tv_next))
        page.findViewById<View>(R.id.tv_next).performClick()
        // The chat opens as a VIEW intent on a URL, so it is read as the next started intent of
        // the shadow application.
        val chat = until { shadowOf(app).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, chat.action)
        // Only the fixed parts of the query are checked, and the rest of the URL may hold values
        // the test does not set.
        assertTrue(chat.dataString!!.startsWith(server.url() + "live800/chat/chatClient/chatbox.jsp?skillId=100&"))
        assertTrue(chat.dataString!!.contains("&configID=8100&"))
    }
}
