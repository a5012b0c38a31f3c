package com.quavitec.ag.a03.view

import android.app.Activity
import android.app.AlertDialog
import com.quavitec.ag.a03.R

/**
 * Asks whether to leave an unfinished payment page (or, with another message, the app); "exit"
 * calls the listener, "cancel" stays.
 */
class ExitConfirmDialog {

    interface ExitConfirmListener {
        fun onExit()
    }

    private var listener: ExitConfirmListener? = null

    fun setOnExitListener(listener: ExitConfirmListener) {
        this.listener = listener
    }

    fun show(activity: Activity, message: Int = R.string.views_exit_pay_message) {
        AlertDialog.Builder(activity)
                .setTitle(R.string.views_dialog_title)
                .setMessage(message)
                .setNegativeButton(R.string.views_dialog_cancel, null)
                .setPositiveButton(R.string.views_exit_pay_confirm) { _, _ -> listener?.onExit() }
                .show()
    }
}
