/*
 * A PopupWindow dismiss listener whose callback does nothing, shared as a single object.
 */
package com.quavitec.ag.a03.activity

import android.widget.PopupWindow

internal object NoOpDismissListener : PopupWindow.OnDismissListener {
  override fun onDismiss() = Unit
}
