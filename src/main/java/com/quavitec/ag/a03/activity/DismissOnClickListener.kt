/*
 * Click listener that closes the popup window it was built with.
 */
package com.quavitec.ag.a03.activity

import android.view.View
import android.widget.PopupWindow

internal class DismissOnClickListener(private val window: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View) {
        window.dismiss()
    }
}
