/*
 * Click listener that closes the CustomDialog it was built with when tapped.
 */
package com.quavitec.ag.a03.activity

import android.view.View
import com.quavitec.ag.a03.view.CustomDialog

internal class DialogOkClickListener(private val dialog: CustomDialog) : View.OnClickListener {
  override fun onClick(v: View) {
    dialog.dismiss()
  }
}
