/*
 * Dismisses the wrapped PopupWindow on any click; MyFragment sets it on the QR popup's background.
 */
package com.quavitec.ag.a03.fragment

import android.view.View
import android.widget.PopupWindow

internal class PopupDismissListener(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View) {
        popupWindow.dismiss()
    }
}
