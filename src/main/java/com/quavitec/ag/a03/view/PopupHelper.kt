/*
 * Each show() call builds a new full-screen, focusable PopupWindow from the layout; only its close
 * view dismisses it from the layout.
 */
package com.quavitec.ag.a03.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.quavitec.ag.a03.R

/**
 * The notice popup of the washing-code page, shown over the page's content until closed.
 */
class PopupHelper {

    fun show(activity: Activity) {
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_washing_code, null)
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        // Half-transparent black fills the window around the inflated content.
        popup.setBackgroundDrawable(ColorDrawable(0x80000000.toInt()))
        view.findViewById<View>(R.id.tv_popup_close).setOnClickListener { popup.dismiss() }
        // The decor view only anchors the window; the popup is centred with no offset.
        popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
    }
}
