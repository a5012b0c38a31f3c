/*
 * A click listener that only dismisses the CustomDialog it was built with.
 */
package com.quavitec.ag.a03.activity

import android.view.View
import com.quavitec.ag.a03.view.CustomDialog

class DialogDismissListener(private val dialog: CustomDialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
