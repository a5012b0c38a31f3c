/*
 * Dismisses the given popup window whenever the view this listener is attached to is clicked.
 */
package com.quavitec.ag.a03.activity

import android.view.View
import android.widget.PopupWindow

internal class DismissPopupAltListener(private val window: PopupWindow) : View.OnClickListener {

    override fun onClick(view: View) {
        window.dismiss()
    }
}
