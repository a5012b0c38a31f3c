/*
 * A click listener that dismisses the given popup window on any click.
 */
package com.quavitec.ag.a03.activity

import android.view.View
import android.widget.PopupWindow

internal class ClosePopupClickListener(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View) {
        popupWindow.dismiss()
    }
}
