/*
 * A click listener that dismisses its CustomDialog; ChangePhoneNumberActivity uses it as the
 * cancel button of the change-number dialog.
 */
package com.quavitec.ag.a03.activity

import android.view.View
import com.quavitec.ag.a03.view.CustomDialog

/**
 * 修改手机号码 取消
 */
internal class PhoneChangeCancelListener(private var dialog: CustomDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
