/*
 * A click listener that dismisses the PopupWindow it was built with; ChangeLimitActivity attaches
 * it to the picker popup's cancel icon.
 */
package com.quavitec.ag.a03.activity

import android.view.View
import android.widget.PopupWindow

/**
 * 关闭 popup 事件
 */
internal class DismissPopupListener(private var popupWindow: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }
}
