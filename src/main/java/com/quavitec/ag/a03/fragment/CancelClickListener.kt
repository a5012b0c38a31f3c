/*
 * Click listener that dismisses the CustomDialog it was built with whenever the view it is set on
 * is clicked.
 */
package com.quavitec.ag.a03.fragment

import android.view.View
import com.quavitec.ag.a03.view.CustomDialog

    internal class CancelClickListener(private val dialog: CustomDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }
