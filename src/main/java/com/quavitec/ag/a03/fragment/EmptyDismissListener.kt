/*
 * Dismiss listener that does nothing; MyFragment sets it on the QR popup.
 */
package com.quavitec.ag.a03.fragment

import android.widget.PopupWindow

object EmptyDismissListener : PopupWindow.OnDismissListener {
    override fun onDismiss() {

    }
}
