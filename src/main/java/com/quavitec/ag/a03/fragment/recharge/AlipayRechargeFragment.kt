/*
 * Configures the shared mobile recharge layout for Alipay payment and checks the payer's name
 * before a recharge starts. Setup shows the name and amount inputs, hides the bank, QR code, quick
 * and amount-pick sections, and shows the selected pay type's icon and name. Submission needs a
 * valid name only when no depositor view is selected.
 */
package com.quavitec.ag.a03.fragment.recharge

import android.view.View
import android.widget.Toast
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.util.AmountFormatter
import kotlinx.android.synthetic.main.fragment_mobile_recharge.*

class AlipayRechargeFragment : MobileRechargeFragment() {

    override fun initPayView() {
        // The base setup runs first, so the visibility and text settings below are applied after
        // it.
        super.initPayView()

        iv_card.setImageResource(payType.payItemIcon)
        tv_transfer_account.text = payType.payTypeName

        tv_back_money.visibility = View.GONE
        linear_visible.visibility = View.VISIBLE

        pay_name_layout.visibility = View.VISIBLE
        pay_bank_layout.visibility = View.GONE
        qrcode_pay_layout.visibility = View.GONE
        rl_quick_layout.visibility = View.GONE

        // The next button starts with the disabled look; only its text, colour and background are
        // set here.
        tv_next.text = "下一步"
        tv_next.setTextColor(resources.getColor(R.color.deep_gray))
        tv_next.setBackgroundResource(R.drawable.bg_button_next_disable)

        showNameInput()
    }

    override fun submitRecharge() {
        val quick = selectedDepositorView
        // The name check applies only when no depositor view is selected; with one selected, the
        // recharge starts without reading the name field.
        if (quick == null) {
            val rsName = recharge_account_payment_name.text.toString()
            if (AmountFormatter.isValidName(rsName)) {
               startRecharge(payType.payType)
            } else {
                Toast.makeText(rechargeContext, "请正确填写付款账户名", Toast.LENGTH_LONG).show()
            }
        } else {
            startRecharge(payType.payType)
        }
    }

    private fun showNameInput(){
        pay_name_layout.visibility = View.VISIBLE
        ll_amount.visibility = View.VISIBLE
        rl_amount_pick.visibility = View.GONE
        tv_recharge_account.text = "支付宝账户姓名"
        recharge_account_payment_name.hint = "支付宝绑定的实名，用于自动匹配到账"
        // Clears any amount already in the field each time the name input is shown.
        et_recharge_amount.setText("")
    }

    override fun onTransferAccountClick() {
        showPaymentPopup(rl_transfer_account)
    }
}
