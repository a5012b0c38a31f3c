/*
 * Click listener that only dismisses its given popup window, recording no analytics event.
 */
package com.quavitec.ag.a03.fragment.recharge

import android.view.View
import android.widget.PopupWindow

class DismissClickListener(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }
}
