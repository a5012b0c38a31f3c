package com.quavitec.ag.a03.fragment.recharge

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavitec.ag.a03.R

/**
 * The fragment of every pay type the other recharge fragments don't handle: the amount only,
 * then the order page of the pay type.
 */
class JdRechargeFragment : MobileRechargeFragment() {

    override fun initPayView() {
        super.initPayView()
        requireView().findViewById<ImageView>(R.id.iv_card).setImageResource(payType.payItemIcon)
        requireView().findViewById<TextView>(R.id.tv_transfer_account).text = payType.payTypeName
        requireView().findViewById<RelativeLayout>(R.id.pay_name_layout).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_quick_layout).visibility = View.GONE
        requireView().findViewById<EditText>(R.id.et_recharge_amount).setText("")
    }

    override fun submitRecharge() {
        startRecharge(payType.payType)
    }
}
