/*
 * Click listener that records a charge_cancel analytics event and then dismisses the popup window
 * it was built with.
 */
package com.quavitec.ag.a03.fragment.recharge

import android.view.View
import android.widget.PopupWindow

import com.quavitec.ag.a03.util.Analytics

class CancelClickListener(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.getInstance().trackEvent("charge_cancel")
        popupWindow.dismiss()
    }
}
