package com.quavitec.ag.a03.network

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * The loading view of server calls: one spinner dialog at a time. [GameLauncher] is the same
 * spinner shown while a game or page is being opened.
 */
object LoadingHelper {

    private var dialog: Dialog? = null

    /** Shows the spinner over [context] (an Activity); a second call while one shows does nothing. */
    @JvmStatic
    fun show(context: Context?) {
        val activity = context as? Activity ?: return
        if (activity.isFinishing) return
        if (dialog?.isShowing == true && dialog?.ownerActivity == activity) return
        dismiss()
        val d = Dialog(activity)
        d.setOwnerActivity(activity)
        d.setCancelable(false)
        d.setContentView(ProgressBar(activity))
        d.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog = d
        d.show()
    }

    /** Makes the spinner ready for [activity] without showing it; the next show reuses nothing stale. */
    @JvmStatic
    fun prepare(activity: Activity) {
        if (dialog?.ownerActivity != activity) dismiss()
    }

    @JvmStatic
    fun dismiss() {
        val d = dialog ?: return
        dialog = null
        val owner = d.ownerActivity
        if (d.isShowing && (owner == null || !owner.isDestroyed)) d.dismiss()
    }

    /** Drops the spinner of a screen that is going away. */
    @JvmStatic
    fun release() = dismiss()

    @JvmStatic
    fun isShowing(): Boolean = dialog?.isShowing == true

    object GameLauncher {
        @JvmStatic
        fun show(activity: Activity?) = LoadingHelper.show(activity)

        @JvmStatic
        fun dismiss() = LoadingHelper.dismiss()
    }
}
