package com.quavitec.ag.a03.fingerprint

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.UnlockActivity
import com.quavitec.ag.a03.activity.UnlockDetailActivity
import com.quavitec.ag.a03.database.LockRecord
import com.quavitec.ag.a03.fragment.GestureFragment

/**
 * The verify dialog of the lock screens. Argument "type": 1 waits for the fingerprint the host's
 * FingerprintHelper listens for, 2 sets a new gesture, 5 checks the stored gesture and turns the
 * gesture lock off. Dismissing it tells a host that is a DialogInterface.OnDismissListener.
 */
class CommonFragment : DialogFragment() {

    fun getType(): Int = arguments?.getInt("type") ?: 0

    fun isDialogShowing(): Boolean = dialog?.isShowing == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_common_verify, container, false)
        val title = view.findViewById<TextView>(R.id.tv_verify_title)
        if (getType() == 1) {
            title.setText(R.string.account_verify_fingerprint)
        } else {
            title.setText(if (getType() == 2) R.string.account_gesture_set else R.string.account_gesture_check)
            if (savedInstanceState == null) {
                val gesture = GestureFragment()
                gesture.arguments = Bundle().apply { putBoolean(GestureFragment.KEY_SET, getType() == 2) }
                childFragmentManager.beginTransaction().add(R.id.gesture_container, gesture).commit()
            }
        }
        view.findViewById<View>(R.id.tv_verify_cancel).setOnClickListener {
            when (val host = activity) {
                is UnlockActivity -> host.cancelFingerprintAuth()
                is UnlockDetailActivity -> host.stopFingerprint()
            }
            dismiss()
        }
        return view
    }

    /** The child GestureFragment took a gesture: a new one was saved (type 2) or the stored one matched (type 5). */
    fun onGestureDone() {
        val host = activity as? UnlockDetailActivity
        if (getType() == 5) {
            val record = LockRecord(UserSession.getToken())
            record.gestureLockPwd = ""
            record.saveOrUpdate("token=?", record.token)
            host?.showSuccessTip(UnlockDetailActivity.GESTURE_LOCK_OFF)
        } else {
            host?.showSuccessTip(UnlockDetailActivity.GESTURE_LOCK_ON)
        }
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (activity as? DialogInterface.OnDismissListener)?.onDismiss(dialog)
    }
}
