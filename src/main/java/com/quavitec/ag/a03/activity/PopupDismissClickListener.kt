/*
 * Dismisses its popup on click; used by the username picker's cancel button.
 */
package com.quavitec.ag.a03.activity

import android.view.View
import android.widget.PopupWindow

class PopupDismissClickListener(private val popup: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.dismiss()
    }
}
