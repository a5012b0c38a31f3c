/*
 * Shows the fingerprint-lock and gesture-lock switches for the logged-in user and changes each
 * lock only through a verification dialog. Flipping a switch records the intended action in mode.
 * The fingerprint switch then starts listening through FingerprintHelper, whose callback opens a
 * CommonFragment of type 1, and the gesture switch opens a CommonFragment of type 2 or 5. A
 * fingerprint success writes the new state into the LockRecord for the session token. When a
 * dialog is dismissed, onDismiss resets the switch from the stored record, and toggleEnabled keeps
 * that reset from starting another verification.
 */
package com.quavitec.ag.a03.activity

import android.content.DialogInterface
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.database.LockRecord
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.fingerprint.CommonFragment
import com.quavitec.ag.a03.fingerprint.FingerprintHelper
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.SwitchButton
import kotlinx.android.synthetic.main.activity_unlock_detail.*

class UnlockDetailActivity : BaseToolBarActivity(), DialogInterface.OnDismissListener {

    private var fingerprintHelper: FingerprintHelper? = null
    // Every branch reads mode, which the switch listener sets, to decide whether a success turns
    // the fingerprint lock on or off.
    private var fingerprintListener: FingerprintHelper.FingerprintCallback? = object : FingerprintHelper.FingerprintCallback {
        override fun onAuthenticationSucceeded() {
            if (fragment != null) {
                fragment?.dismiss()
            }
            // On FINGERPRINT_LOCK_OFF the switch is also forced off after saving false. Any other
            // mode value, such as a gesture code, only dismisses the dialog.
            if (mode == UnlockMode.FINGERPRINT_LOCK_ON) {
                // 指纹解锁成功
                showSuccessTip(UnlockMode.FINGERPRINT_LOCK_ON)
                saveFingerprintState(true)
                return
            } else if (mode == UnlockMode.FINGERPRINT_LOCK_OFF) {
                showSuccessTip(UnlockMode.FINGERPRINT_LOCK_OFF)
                saveFingerprintState(false)
                sb_finger_print.setChecked(false)
                return
            }
        }

        override fun onAuthenticationFailed(code: Int) {
            // A toast is shown only when the fragment says its dialog is not showing. fragment
            // must be non-null here or the !! throws.
            if (!fragment!!.isDialogShowing()) {
                // 指纹解锁失败
                Toast.makeText(this@UnlockDetailActivity, "指纹解锁失败，请重试！", Toast.LENGTH_SHORT).show()
                return
            }
        }

        override fun onAuthenticationError(code: Int) {
            // Only the lockout code is handled. Any other error code leaves the helper, dialog and
            // switch as they are.
            if (code == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                // 指纹解锁多次失败
                Toast.makeText(this@UnlockDetailActivity, "指纹解锁超过限制", Toast.LENGTH_SHORT).show()
                if (fingerprintHelper != null) {
                    fingerprintHelper = null
                }
                if (fragment != null) {
                    fragment?.dismiss()
                }
                stopFingerprint()
            }
        }

        override fun onListeningStarted(started: Boolean) {
            // The dialog opens only once listening has actually started. If starting failed, the
            // switch is put back off.
            if (started) {
                showFingerprintDialog()
            } else {
                // 开启监听失败
                Toast.makeText(this@UnlockDetailActivity, "开启指纹监听失败", Toast.LENGTH_SHORT).show()
                sb_finger_print.isChecked = false
            }
        }
    }
    // Holds one UnlockMode value for the action in progress. A plain public field: Kotlin 1.7 takes
    // `mode` in the listeners below for the tool bar's protected Java field of that name and
    // reaches it by the field, which must then not be a private backing field (IllegalAccessError).
    @JvmField var mode = 0
    // Main-thread handler for the delayed tip hide and the delayed toggleEnabled reset.
    private val handler = Handler()
    // False only between onDismiss resetting a switch and either the next listener call or the
    // 1000 ms timer. While it is false, a switch change is taken as that reset and not as a user
    // request.
    private var toggleEnabled = true
    // Most recently shown verification dialog; every showVerifyFragment call replaces it.
    private var fragment: CommonFragment? = null

    // Action codes stored in mode and passed to showSuccessTip. ON and OFF differ for each lock
    // kind, so onDismiss knows which switch to reset.
    companion object UnlockMode {
        val FINGERPRINT_LOCK_ON = 0     // 指纹锁定开
        val GESTURE_LOCK_ON = 1         // 手势锁定开
        val FINGERPRINT_LOCK_OFF = 2    // 指纹锁定关
        val GESTURE_LOCK_OFF = 3        // 手势锁定关
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_unlock_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setTile(getString(R.string.unlock_activity_title))
        setBackground(R.color.white)
        isShowBack(true)
    }

    override fun initData() {
        // A login that never set a lock has no LockRecord yet: both switches start off.
        sb_finger_print.isChecked = LockRecordDao.findByToken(UserSession.getToken()!!)?.fingerPrint == true
        sb_gesture.isChecked = LockRecordDao.findByToken(UserSession.getToken()!!)?.gestureLock == true
    }

    override fun initListener() {
        sb_finger_print.setOnCheckedChangeListener(object: SwitchButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
                // Both directions start verification. mode is assigned only after startFingerprint
                // returns, so callbacks that run after this listener returns read the direction
                // just chosen.
                if (isChecked) {
                    if (toggleEnabled) {
                        startFingerprint()
                    } else {
                        toggleEnabled = true
                    }
                    mode = UnlockMode.FINGERPRINT_LOCK_ON
                } else {
                    if (toggleEnabled) {
                        startFingerprint()
                    } else {
                        toggleEnabled = true
                    }
                    mode = UnlockMode.FINGERPRINT_LOCK_OFF
                }
            }
        })
        sb_gesture.setOnCheckedChangeListener(object: SwitchButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
                // Here mode is set before showLockModeDialog, which reads it to choose type 2 or
                // 5.
                if (isChecked) {
                    mode = UnlockMode.GESTURE_LOCK_ON
                    if (toggleEnabled) {
                        showLockModeDialog()
                    } else {
                        toggleEnabled = true
                    }
                } else {
                    mode = UnlockMode.GESTURE_LOCK_OFF
                    if (toggleEnabled) {
                        showLockModeDialog()
                    } else {
                        toggleEnabled = true
                    }
                }
            }
        })
    }

    // Fades the tip in and schedules its hide 2000 ms later. A type outside the four codes keeps
    // the previous text.
    fun showSuccessTip(type: Int) {
        val showAnim = AnimationUtils.loadAnimation(this, R.anim.popupwindow_show_anim)
        tv_success_tip.startAnimation(showAnim)
        tv_success_tip.visibility = View.VISIBLE
        if (type == UnlockMode.FINGERPRINT_LOCK_ON) {
            tv_success_tip.text = getString(R.string.unlock_activity_fingerprint_lock_on)
        } else if (type == UnlockMode.FINGERPRINT_LOCK_OFF) {
            tv_success_tip.text = getString(R.string.unlock_activity_fingerprint_lock_off)
        } else if (type == UnlockMode.GESTURE_LOCK_ON) {
            tv_success_tip.text = getString(R.string.unlock_activity_gesture_lock_on)
        } else if (type == UnlockMode.GESTURE_LOCK_OFF) {
            tv_success_tip.text = getString(R.string.unlock_activity_gesture_lock_off)
        }
        handler.postDelayed({
            hideSuccessTip()
        }, 2000L)
    }

    private fun hideSuccessTip() {
        val hiddenAnim = AnimationUtils.loadAnimation(this, R.anim.popupwindow_hidden_anim)
        tv_success_tip.startAnimation(hiddenAnim)
        tv_success_tip.visibility = View.GONE
    }


    /**
     * 启动指纹解锁
     */
    private fun startFingerprint() {
        // 开启指纹识别
        if (fingerprintHelper == null) {
            fingerprintHelper = FingerprintHelper(this)
            fingerprintHelper?.setCallback(fingerprintListener)
        }
        // Unsupported hardware or no enrolled finger stores false and unchecks the switch without
        // showing a dialog.
        if (fingerprintHelper!!.isSupported()) {
            if (!fingerprintHelper!!.hasEnrolledFingerprints()) {
                // 设备未录入指纹
                Toast.makeText(this, "您还没有录制指纹，请录入！", Toast.LENGTH_SHORT).show()
                saveFingerprintState(false)
                sb_finger_print.setChecked(false)
                return
            }
            // 是否显示指纹验证Dialog
            if (fingerprintHelper!!.isListening()) {
                showFingerprintDialog()
            } else {
                fingerprintHelper?.startListening()
            }
        } else {
            // 设备不支持指纹识别,或未开启锁屏
            Toast.makeText(this, "此设备不支持指纹解锁,或未开启屏幕锁", Toast.LENGTH_SHORT).show()
            saveFingerprintState(false)
            sb_finger_print.setChecked(false)
        }
    }

    private fun showFingerprintDialog() {
        // 显示指纹解锁
        if (fragment == null || fragment?.getType() != 1 || !fragment!!.isResumed) {
            showVerifyFragment(1)
        }
    }

    private fun showLockModeDialog() {
        // 显示手势锁验证
        if (fragment == null || fragment?.getType() != 1 || !fragment!!.isResumed) {
            if (mode == UnlockMode.GESTURE_LOCK_ON) {
                showVerifyFragment(2)   // 开启手势锁
            } else {
                showVerifyFragment(5)  // 关闭手势锁
            }
        }
    }

    private fun showVerifyFragment(type: Int) {
        val bundle = Bundle()
        // The value under key "type" tells CommonFragment which verification to show. Every type
        // uses the same tag.
        bundle.putInt("type", type)
        fragment = CommonFragment()
        fragment?.arguments = bundle
        fragment?.show(supportFragmentManager, "fingerprint")
    }

    fun stopFingerprint() {
        // 取消监听
        if (fingerprintHelper != null) {
            fingerprintHelper?.stopListening()
        }
    }

    /**
     * 关闭指纹监听
     */
    override fun onDestroy() {
        // Releases and drops the helper, then drops the callback object, so the activity holds no
        // fingerprint listener after destruction.
        if (fingerprintHelper != null){
            fingerprintHelper?.release()
            fingerprintHelper = null
        }
        fingerprintListener = null
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Set before setChecked so that the switch listener, if the reset reaches it, only clears
        // the flag instead of starting verification again.
        toggleEnabled = false
        // Each branch resets the switch to the stored LockRecord value, and with no record the
        // switch goes off. For example, dismissing the dialog after turning fingerprint on without
        // a success leaves fingerPrint false, so sb_finger_print returns to unchecked.
        when (mode) {
            UnlockMode.FINGERPRINT_LOCK_ON -> {
                sb_finger_print.setChecked(LockRecordDao.findByToken(UserSession.getToken()!!)?.fingerPrint == true)
            }
            UnlockMode.FINGERPRINT_LOCK_OFF -> {
                sb_finger_print.setChecked(LockRecordDao.findByToken(UserSession.getToken()!!)?.fingerPrint == true)
            }
            UnlockMode.GESTURE_LOCK_ON -> {
                sb_gesture.setChecked(LockRecordDao.findByToken(UserSession.getToken()!!)?.gestureLock == true)
            }
            UnlockMode.GESTURE_LOCK_OFF -> {
                sb_gesture.setChecked(LockRecordDao.findByToken(UserSession.getToken()!!)?.gestureLock == true)
            }
        }
        // Re-enables toggling after 1000 ms, even when setChecked changed nothing and the listener
        // never ran.
        handler.postDelayed({
            toggleEnabled = true
        }, 1000L)
    }

    private fun saveFingerprintState(enabled: Boolean) {
        // Builds a fresh LockRecord holding only the token and the fingerPrint flag. saveOrUpdate
        // matches it against rows with that token, updating them, or inserts a new row when none
        // match.
        val record = LockRecord()
        record.token = UserSession.getToken()
        record.fingerPrint = enabled
        record.saveOrUpdate("token=?", record.token)
    }
}
