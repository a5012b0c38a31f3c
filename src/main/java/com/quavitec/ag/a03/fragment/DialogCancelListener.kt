/*
 * Closes the dialog it was built with on any click and does nothing else.
 */
package com.quavitec.ag.a03.fragment

import android.view.View
import com.quavitec.ag.a03.view.CustomDialog

internal class DialogCancelListener(private val dialog: CustomDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
