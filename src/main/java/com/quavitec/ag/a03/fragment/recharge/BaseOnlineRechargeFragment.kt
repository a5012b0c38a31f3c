package com.quavitec.ag.a03.fragment.recharge

import android.view.View
import com.quavitec.ag.a03.R

/**
 * Base of the online-banking and quick-charge fragments: "下一步" opens the subclass's bank popup
 * (showBankPopup), which submits.
 */
abstract class BaseOnlineRechargeFragment : BaseRechargeFragment() {

    /** The pay types carry no limits of their own, so the default single-payment limits apply. */
    fun applyPayType(payType: Int) {
        setAmountRange(-1.0, -1.0)
    }

    open fun showBankPopup(v: View) {
    }

    override fun submitRecharge() {
        showBankPopup(requireView().findViewById(R.id.rl_transfer_account))
    }

    open fun onViewClick(view: View) {
    }
}
