package com.quavitec.ag.a03.fragment.recharge

import android.content.Intent
import android.widget.EditText
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.OrderPayWechatActivity
import com.quavitec.ag.a03.activity.OrderPaymentActivity

/**
 * Base of the Alipay, WeChat and bank transfer fragments. Once the form is checked, the subclass
 * calls startRecharge(payType), which goes on to onConfirmClick: the order page of the pay type
 * (WeChat 91, Alipay otherwise) with the amount and the depositor (the chosen saved depositor as
 * its id, else the typed name). The bank fragment confirms its bank in a popup instead.
 */
abstract class MobileRechargeFragment : BaseRechargeFragment() {
    private var orderPayType = 0

    fun startRecharge(payType: Int) {
        orderPayType = payType
        onConfirmClick()
    }

    open fun onConfirmClick() {
        val page = if (orderPayType == 91) OrderPayWechatActivity::class.java else OrderPaymentActivity::class.java
        val intent = Intent(rechargeContext, page)
        intent.putExtra("money", requireView().findViewById<EditText>(R.id.et_recharge_amount).text.toString())
        intent.putExtra("title", payType.payTypeName)
        intent.putExtra("onlinePayType", orderPayType)
        if (selectedDepositorView != null) {
            intent.putExtra("depositorId", selectedDepositorView?.text.toString())
        } else {
            intent.putExtra("depositor", requireView().findViewById<EditText>(R.id.recharge_account_payment_name).text.toString())
        }
        startActivity(intent)
    }
}
