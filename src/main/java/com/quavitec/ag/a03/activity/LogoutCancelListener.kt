/*
 * A click listener that dismisses its CustomDialog; ChangePhoneNumberActivity uses it as the
 * cancel button of the turn-off-phone-login dialog.
 */
package com.quavitec.ag.a03.activity

import android.view.View
import com.quavitec.ag.a03.view.CustomDialog

/**
 * 手机登录 关闭
 */
internal class LogoutCancelListener(private var dialog: CustomDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
