package com.quavitec.ag.a03.activity

import android.view.View
import android.widget.PopupWindow

/**
 * Closes the given popup on click; it holds the popup for that purpose.
 */
internal class DismissPopupListener(private val window: PopupWindow) : View.OnClickListener {

    override fun onClick(view: View) {
        window.dismiss()
    }
}
