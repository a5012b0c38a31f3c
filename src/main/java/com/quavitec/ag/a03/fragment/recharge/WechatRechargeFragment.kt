/*
 * WeChat deposit screen that reuses the mobile recharge flow but requires a payer name. Setup
 * shows the name row and hides the bank, QR and quick-recharge sections. It gives the next button
 * its disabled look and, through showPayNameInput, clears the amount field. On submit, a chosen
 * saved depositor skips the name check. Otherwise the typed name must pass
 * AmountFormatter.isValidName before startRecharge runs with the current pay type.
 */
package com.quavitec.ag.a03.fragment.recharge

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.util.AmountFormatter

class WechatRechargeFragment : MobileRechargeFragment() {
    override fun initPayView() {
        super.initPayView()
        val ivIcon =
                requireView().findViewById<ImageView>(R.id.iv_card)
        ivIcon.setImageResource(payType.payItemIcon)
        val accountTextView =
                requireView().findViewById<TextView>(R.id.tv_transfer_account)
        accountTextView.text = payType.payTypeName
        val tvMoney =
                requireView().findViewById<TextView>(R.id.tv_back_money)
        tvMoney.visibility = View.GONE
        val llLayout =
                requireView().findViewById<LinearLayout>(R.id.linear_visible)
        llLayout.visibility = View.VISIBLE
        val nameLayout =
                requireView().findViewById<RelativeLayout>(R.id.pay_name_layout)
        nameLayout.visibility = View.VISIBLE
        val payBankLayout =
                requireView().findViewById<RelativeLayout>(R.id.pay_bank_layout)
        payBankLayout.visibility = View.GONE
        val qrCodePayLayout = requireView().findViewById<RelativeLayout>(R.id.qrcode_pay_layout)
        qrCodePayLayout.visibility = View.GONE
        val qrLayout = requireView().findViewById<RelativeLayout>(R.id.rl_quick_layout)
        qrLayout!!.visibility = View.GONE

        val nextTv =
            requireView().findViewById<TextView>(R.id.tv_next)
        // The button starts grey on the disabled background because neither a name nor an amount
        // has been entered yet.
        nextTv.text = "下一步"
        requireView().findViewById<TextView>(R.id.tv_next)
            .setTextColor(resources
                .getColor(R.color.deep_gray))
        requireView().findViewById<TextView>(R.id.tv_next)
            .setBackgroundResource(R.drawable.bg_button_next_disable)

        showPayNameInput()
    }

    override fun submitRecharge() {
        // A depositor picked from the saved list supplies the name, so the text field is not
        // validated in that case.
        if (selectedDepositorView != null) {
            startRecharge(payType.payType)
        } else {
            val editText =
                    requireView().findViewById<EditText>(R.id.recharge_account_payment_name)
            // An invalid name leaves the screen as it is and only shows a long toast; no request
            // is made.
            if (AmountFormatter.isValidName(editText.getText().toString())) {
                startRecharge(payType.payType)
            } else {
                Toast.makeText(rechargeContext, "请正确填写付款账户名", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showPayNameInput() {
        val payNameLayout = requireView().findViewById<RelativeLayout>(R.id.pay_name_layout)
        payNameLayout.visibility = View.VISIBLE
        val payerName = requireView().findViewById<EditText>(R.id.recharge_account_payment_name)
        payerName.hint = "微信账户绑定的真实姓名"
        // Clears any amount left in the shared amount field whenever this view is set up.
        requireView().findViewById<EditText>(R.id.et_recharge_amount).setText("")
    }


    override fun onTransferAccountClick() {
        // The payment-type popup is anchored to the transfer-account row that was tapped.
        showPaymentPopup(requireView().findViewById<RelativeLayout>(R.id.rl_transfer_account))
    }
}
