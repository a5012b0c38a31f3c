package com.quavitec.ag.a03.activity

import android.view.View
import android.widget.PopupWindow

/**
 * Click listener that only dismisses the given popup, with no other side effect.
 */
internal class DismissOnClickListener(private val window: PopupWindow) : View.OnClickListener {
  override fun onClick(v: View) {
    window.dismiss()
  }
}
