/*
 * Click listener that dismisses the PopupWindow it holds, whichever view was clicked.
 */
package com.quavitec.ag.a03.fragment

import android.view.View
import android.widget.PopupWindow

class DismissOnClickListener(private val window: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View?) {
        window.dismiss()
    }
}
