/*
 * Dismisses its dialog on click; used as the account-cancelled dialog's cancel handler.
 */
package com.quavitec.ag.a03.activity

import android.view.View
import com.quavitec.ag.a03.view.CustomDialog

class AccountCancelledCancelListener(private val dialog: CustomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
