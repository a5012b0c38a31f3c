/*
 * Popup dismiss callback that does nothing when the popup closes.
 */
package com.quavitec.ag.a03.activity

import android.widget.PopupWindow

object PopupDismissListener : PopupWindow.OnDismissListener{
    override fun onDismiss() {
    }
}
