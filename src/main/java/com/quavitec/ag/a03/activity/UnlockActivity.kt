/*
 * Gates entry behind the unlock methods stored in the current token's LockRecord. initData reads
 * that record: a gesture flag adds GestureFragment to the container, and a fingerprint flag starts
 * fingerprint listening. startFingerprintAuth creates one FingerprintHelper when none exists and
 * reports results through fingerprintCallback. A confirmed listen opens a CommonFragment dialog,
 * and success dismisses it, opens NewMainActivity and finishes. Re-login clears the stored lock
 * settings and session fields, then restarts at FirstPageActivity. The fields fingerprintHelper
 * and dialogFragment are shared between these paths, and onDestroy releases both the helper and
 * the callback.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.database.LockRecord
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.fingerprint.CommonFragment
import com.quavitec.ag.a03.fingerprint.FingerprintHelper
import com.quavitec.ag.a03.fragment.GestureFragment
import com.quavitec.ag.a03.util.StatusBarHelper
import com.selsaren.library.util.SPUtils

class UnlockActivity : BaseActivity(){

    private var fingerprintHelper: FingerprintHelper? = null
    private var dialogFragment: CommonFragment? = null
    /**
     * Moves FingerprintHelper results into the UI and shares the dialogFragment and
     * fingerprintHelper fields with the activity methods.
     */
    private var fingerprintCallback:FingerprintHelper.FingerprintCallback? = object : FingerprintHelper.FingerprintCallback {
        override fun onAuthenticationSucceeded() {
            if (dialogFragment != null) {
                dialogFragment?.dismiss()
            }
            val intent = Intent(this@UnlockActivity, NewMainActivity::class.java)
            startActivity(intent)
            finish()
        }

        override fun onAuthenticationFailed(errMsgId: Int) {
            if (!dialogFragment!!.isDialogShowing()) {
                Toast.makeText(this@UnlockActivity, "指纹解锁失败，请重试！", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onAuthenticationError(errMaxTimesId: Int) {
            // Only the lockout code gets handling here; other error codes are ignored. Clearing
            // the helper means the next tap on the fingerprint icon builds a new
            // FingerprintHelper.
            if (errMaxTimesId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                Toast.makeText(this@UnlockActivity, "指纹解锁超过限制", Toast.LENGTH_SHORT).show()
                if (fingerprintHelper != null) {
                    fingerprintHelper = null
                }
                if (dialogFragment != null) {
                    dialogFragment?.dismiss()
                }
                cancelFingerprintAuth()
            }
        }

        override fun onListeningStarted(flag: Boolean) {
            // The dialog is shown only once listening has started; a failed start produces only a
            // toast.
            if (flag) {
                showFingerprintDialog()
            } else {
                Toast.makeText(this@UnlockActivity, "开启指纹监听失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setContentView(R.layout.activity_unlock)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_finger_print).setOnClickListener {
            startFingerprintAuth()
        }
        findViewById<TextView>(R.id.re_login).setOnClickListener {
            // These two saves run before the token is blanked, because each one looks up its
            // LockRecord row through UserSession.getToken().
            saveFingerPrintEnabled(false)
            saveGesturePassword("")
            UserSession.setLoginName("")
            UserSession.setToken("")
            UserSession.setPassword("")
            UserSession.setNickName("")
            UserSession.setLoginType(0)
            SPUtils.putString("KEY_LOGINNAME", "", this@UnlockActivity)
            SPUtils.putString("KEY_LOGIN_TOKEN", "", this@UnlockActivity)
            val intent = Intent(this@UnlockActivity, FirstPageActivity::class.java)
            // Together these flags make FirstPageActivity replace the whole existing task, so Back
            // cannot return to this screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            goToPage(intent)
        }
    }

    override fun initData() {
        // This needs a non-null session token and an existing LockRecord row for it, or the !!
        // throws a NullPointerException. The two checks are independent, so if both flags are set,
        // the gesture fragment is added and fingerprint listening starts as well.
        if (LockRecordDao.findByToken(UserSession.getToken()!!)!!.gestureLock) {
            showGestureFragment()
        }
        if (LockRecordDao.findByToken(UserSession.getToken()!!)!!.fingerPrint) {
            startFingerprintAuth()
        }
    }

    /**
     * 开启指纹
     */
    private fun startFingerprintAuth() {
        // The helper is built once and reused, and the callback is attached only when it is
        // created.
        if (fingerprintHelper == null) {
            fingerprintHelper = FingerprintHelper(this)
            fingerprintHelper?.setCallback(fingerprintCallback)
        }
        if (fingerprintHelper!!.isSupported()) {
            if (!fingerprintHelper!!.hasEnrolledFingerprints()) {
                Toast.makeText(this, "您还没有录制指纹，请录入！", Toast.LENGTH_SHORT).show()
                return
            }
            // If the helper is already listening, the dialog is shown again instead of starting a
            // second listen. Otherwise the dialog arrives later through onListeningStarted(true).
            if (fingerprintHelper!!.isListening()) {
                showFingerprintDialog()
            } else {
                fingerprintHelper?.startListening()
            }
        } else {
            Toast.makeText(this, "此设备不支持指纹解锁,或未开启屏幕锁", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 显示指纹
     */
    private fun showFingerprintDialog() {
        // A fingerprint dialog that is already resumed is left alone, so a second "fingerprint"
        // dialog is not stacked on top of it.
        if (dialogFragment != null && dialogFragment?.getType() == 1) {
            if (dialogFragment!!.isResumed) return
        }
        showFragment(1)
    }

   /**
     * 显示手势
     */
    private fun showGestureFragment() {
        // The check is against the fingerprint dialog type, so a resumed fingerprint dialog also
        // stops the gesture fragment from being added.
        if (dialogFragment != null && dialogFragment?.getType() == 1) {
            if (dialogFragment!!.isResumed) return
        }
        showFragment(4)
    }

    private fun showFragment(fragmentType: Int) {
        // Type 1 creates a new CommonFragment, passes the type in its arguments and stores it in
        // dialogFragment. Type 4 adds a GestureFragment to fragment_container without keeping a
        // reference to it. Any other value does nothing.
        when (fragmentType) {
            1 -> {//指纹
                val bundle = Bundle()
                bundle.putInt("type", fragmentType)
                dialogFragment = CommonFragment()
                dialogFragment?.arguments = bundle
                dialogFragment?.show(supportFragmentManager, "fingerprint")
            }
            4//手势
            -> {
                val gestureFragment = GestureFragment()
                supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_container, gestureFragment)
                        .show(gestureFragment)
                        .commit()
            }
            else -> {
            }
        }
    }

    /**
     * 关闭验证
     */
    fun cancelFingerprintAuth() {
        if (fingerprintHelper != null) {
            fingerprintHelper?.stopListening()
        }
    }

    override fun onDestroy() {
        // The anonymous callback captures this activity, so releasing the helper and clearing the
        // callback drops those references before destruction.
        if (fingerprintHelper != null) {
            fingerprintHelper?.release()
            fingerprintHelper = null
        }
        fingerprintCallback = null
        super.onDestroy()
    }

    /**
     * 保存指纹开启状态
     *
     * @param enabled true是开启指纹
     */
    private fun saveFingerPrintEnabled(enabled: Boolean) {
        // A LockRecord with only the token and fingerPrint set is written through saveOrUpdate
        // with the condition "token=?", which targets the row for the current token.
        val lockRecord = LockRecord()
        lockRecord.token = UserSession.getToken()
        lockRecord.fingerPrint = enabled
        lockRecord.saveOrUpdate("token=?", lockRecord.token)
    }

    /**保存手势密码状态
     */

    private fun saveGesturePassword(gesturePassword: String) {
        val lockRecord = LockRecord()
        lockRecord.token = UserSession.getToken()
        lockRecord.gestureLockPwd = gesturePassword
        lockRecord.saveOrUpdate("token=?",
                lockRecord.token)
    }

}
