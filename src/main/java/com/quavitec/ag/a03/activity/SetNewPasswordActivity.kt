/*
 * Lets the user set a new login password after SMS verification, using the validateId, messageId,
 * smsCode and type values passed in the starting Intent. Tapping submit runs
 * validatePasswordInput. It checks that both fields match and that AppUtil rates the password
 * above weak, and only then does submitModifyPassword send the password RSA-encrypted. On success,
 * the normal flow shows an animated tip and opens LoginActivity two seconds later. The flow
 * started with isFromUnActivity first calls the unactivated-phone endpoint and then shows a dialog
 * that calls finishAll on the activity stack. Both requests are bound to the activity's DESTROY
 * event, so their callbacks stop once the activity is destroyed.
 */
package com.quavitec.ag.a03.activity


import com.quavitec.ag.a03.MyApplication
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.data.request.ModifyPwdBySmsCodeRequest
import com.quavitec.ag.a03.data.request.UnActivityPhoneRequest
import com.quavitec.ag.a03.data.response.ModifyPwdBySmsCodeResponse
import com.quavitec.ag.a03.data.response.UnAcitivityPhoneResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.RsaUtils
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.view.CustomDialog
import com.quavitec.ag.a03.view.CustomInputTextView

/**
 * onCreate registers the activity as a layout-change listener on the content layout, so
 * onLayoutChange sees every height change of that layout.
 */
class SetNewPasswordActivity : BaseToolBarActivity(), View.OnLayoutChangeListener {

    /**
     * 修改密码需要的参数
     */
    private var validateId: String? = null
    private var smsCode: String? = null
    private var messageId: String? = null
    /**
     * Filled by getIntExtra with a default of 1 when the Intent has no "type" extra, and sent
     * unchanged in the modify request.
     */
    private var type: Int? = null

    /**
     * 本页面是否从未激活页跳转过来的
     */
    var isFromUnActivity: Boolean = false
        /**
         * Set only from the Intent extra in onCreate. It decides the title, the confirm field
         * visibility, the back-button prompt and which path runs after a successful password
         * change.
         */
        private set

    override fun initData() {
        this.validateId = intent.getStringExtra("validateId")
        this.messageId = intent.getStringExtra("messageId")
        this.smsCode = intent.getStringExtra("smsCode")
        this.type = intent.getIntExtra("type", 1)
        // One second after initData, both the password and the confirm EditText are capped at 16
        // characters. The views are looked up again inside the delayed block.
        findViewById<CustomInputTextView>(R.id.ct_password).postDelayed({
            val inputView = findViewById<CustomInputTextView>(R.id.ct_password)
            AmountFormatter.setMaxLength(inputView.findViewById<EditText>(R.id.et_input), 16)
            val newInputView = findViewById<CustomInputTextView>(R.id.ct_confirm_password)
            AmountFormatter.setMaxLength(newInputView.findViewById<EditText>(R.id.et_input), 16)
        }, 1000)
    }

    override fun initListener() {
        // Only in the unactivated flow does the back listener open a confirmation dialog asking
        // whether to leave without a login password. Otherwise the listener does nothing itself.
        setBackListener(View.OnClickListener {
            if (isFromUnActivity) {
                promptNoPasswordDialog()
            }
        })

        // The Boolean returned by validatePasswordInput is ignored here.
        findViewById<TextView>(R.id.tv_submit).setOnClickListener { validatePasswordInput() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_new_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyTheme(findViewById(android.R.id.content))
        StatusBarHelper.setStatusBar(this)

        setTile("")
        isShowBack(true)
        // Lets onLayoutChange toggle the submit button as this layout's bottom edge moves.
        findViewById<RelativeLayout>(R.id.content).addOnLayoutChangeListener(this)

        isFromUnActivity = intent.getBooleanExtra("isFromUnActivity", false)
        // In the unactivated flow, the page gets a title, the explanatory text is hidden and the
        // confirm field is forced visible.
        if (isFromUnActivity) {
            setTile("设置登录密码")
            findViewById<TextView>(R.id.tv_set_new_password).visibility = View.GONE
            findViewById<CustomInputTextView>(R.id.ct_confirm_password).visibility = View.VISIBLE
        }
    }


    /**
     * 显示无登录密码dialog
     */
    private fun promptNoPasswordDialog() {
        val customDialog = CustomDialog(this)
        customDialog.show(0f)
        customDialog.setTitle("当前无登录密码，确定返回并取消关闭手机号登录功能？")
        customDialog.setBtnCancelOnclick(CancelDismissListener(customDialog))
        customDialog.setBtnOkOnclick(View.OnClickListener {
            customDialog.dismiss()
            // Confirming finishes this page without any request being sent.
            finish()
        })
    }

    /**
     * Keeps the dialog it was built for and only dismisses it. OkDismissListener does the same for
     * the OK button.
     */
    private class CancelDismissListener internal constructor(dialog: CustomDialog) : View.OnClickListener {
        private val dialog: CustomDialog
        override fun onClick(view: View) {
            dialog.dismiss()
        }

        init {
            this.dialog = dialog
        }
    }

    /**
     * 验证密码
     */
    private fun validatePasswordInput(): Boolean {
        val passwordText = findViewById<CustomInputTextView>(R.id.ct_password).getEditTextContent()
        //比较两次输入密码是否一致
        if (findViewById<CustomInputTextView>(R.id.ct_confirm_password).getEditTextContent() != passwordText) {
            ToastUtils2.show("确认新密码与新密码不符合")
            return true
        }
        //检查密码强度
        var passwordStrength = checkPasswordStrength(passwordText)
        var isEmptyTips = false
        // Empty, invalid-length and weak levels are all rejected. Any other level returned by
        // AppUtil lets the request go out.
        if (passwordStrength == AppUtil.emptyLevel ||
                passwordStrength == AppUtil.invalidLengthLevel ||
                passwordStrength == AppUtil.weakLevel) {
            isEmptyTips = true
        }
        if (isEmptyTips) {
            showPasswordErrorDialog()
            findViewById<CustomInputTextView>(R.id.ct_password).getEditText().requestFocus()
        } else {
            //请求接口
            findViewById<CustomInputTextView>(R.id.ct_password).clearError()
            submitModifyPassword()
        }
        // True means the input was rejected and nothing was sent. False means submitModifyPassword
        // was called.
        return isEmptyTips
    }


    /**
     * 请求未激活手机号接口
     */
    private fun requestUnActivityPhone() {
        // Sent with no fields set after construction.
        val request = UnActivityPhoneRequest()
        val observable = ApiClient.instance.service.unActivityPhone(request).compose(RxSchedulers.compose())
        observable.bindUntilEvent(this, ActivityEvent.DESTROY).subscribe(object : ApiObserver<UnAcitivityPhoneResponse>(this@SetNewPasswordActivity, false) {
            override fun businessFail(data: UnAcitivityPhoneResponse) {
                ToastUtils2.show(data.getHead().getErrMsg())
            }

            override fun businessSuccess(data: UnAcitivityPhoneResponse) {
                // Reached only after both the password change and this request have succeeded.
                showPasswordSetSuccessDialog()
            }

            override fun failure(errorCode: Int, apiErrorModel: ApiErrorModel) {
                ToastUtils2.show(apiErrorModel.errorMessage)
            }
        })
    }

    /**
     * 密码强度不足提示
     */
    private fun showPasswordErrorDialog() {
        val dialog = CustomDialog(this)
        dialog.show(200f)
        dialog.hideLeftButton()
        dialog.setTitle(getString(R.string.set_new_password_error_tip))
        dialog.setRightText(getString(R.string.set_new_password_page_ok))
        // The left button is hidden, so the right OK button is the only way to close the dialog.
        dialog.setBtnOkOnclick(OkDismissListener(dialog))
    }

    private class OkDismissListener internal constructor(dialog: CustomDialog) : View.OnClickListener {
        private val dialog: CustomDialog
        override fun onClick(view: View) {
            dialog.dismiss()
        }

        init {
            this.dialog = dialog
        }
    }

    /**
     * 提交新密码
     */
    private fun submitModifyPassword() {
        val request = ModifyPwdBySmsCodeRequest()
        // Only the password field is encrypted and sent. The confirm field is used just for the
        // equality check.
        request.setNewPassword(RsaUtils.encrypt(findViewById<CustomInputTextView>(R.id.ct_password).getEditTextContent()))
        request.setValidateId(validateId)
        request.setMessageId(messageId)
        request.setSmsCode(smsCode)
        request.setType(type)
        val observable = ApiClient.instance.service.modifyPwdBySmsCode(request).compose(RxSchedulers.compose())
        observable.bindUntilEvent(this, ActivityEvent.DESTROY).subscribe(object : ApiObserver<ModifyPwdBySmsCodeResponse>(this@SetNewPasswordActivity) {
            override fun businessFail(data: ModifyPwdBySmsCodeResponse) {
                // Business errors and network failures both appear inline under the password
                // field, not as toasts.
                findViewById<CustomInputTextView>(R.id.ct_password).showError(data.getHead().getErrMsg())
            }

            override fun businessSuccess(data: ModifyPwdBySmsCodeResponse) {
                // In the unactivated flow the success dialog waits for this second request; if
                // that request fails, its error message is shown instead.
                if (isFromUnActivity) {
                    requestUnActivityPhone()
                } else {
                    showSuccessTipAnimation()
                }
            }

            override fun failure(errorCode: Int, apiErrorModel: ApiErrorModel) {
                findViewById<CustomInputTextView>(R.id.ct_password).showError(apiErrorModel.errorMessage)
            }
        })
    }


    /**
     * 设置成功对话框
     */
    private fun showPasswordSetSuccessDialog() {
        val dialog = CustomDialog(this)
        dialog.show(0f)
        dialog.setTitle("密码设置成功")
        dialog.setContent("你已关闭此手机号登录功能\n你必须使用用户名+密码方式登录")
        dialog.hideLeftButton()
        dialog.setBtnOkOnclick(View.OnClickListener {
            dialog.dismiss()
            // finishAll is called on the application's activity stack first. Then goToPage is
            // called for FirstPageActivity and after that for LoginActivity.
            MyApplication.getInstance().getActivityStack().finishAll()
            goToPage(Intent(this@SetNewPasswordActivity, FirstPageActivity::class.java))
            goToPage(Intent(this@SetNewPasswordActivity, LoginActivity::class.java))
        })
    }

    /**
     * Passes the password straight to AppUtil, whose level constants are compared in
     * validatePasswordInput.
     */
    private fun checkPasswordStrength(password: String): Int {
        return AppUtil.checkPasswordStrength(password)
    }


    /**
     * 布局变化时根据键盘弹出或收起切换提交按钮的显示
     */
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // If the bottom edge rises by more than keyHeight, the submit button is shown; if it drops
        // by more than keyHeight, the button is hidden. A zero old or new bottom, or a smaller
        // change, leaves visibility unchanged. For example, with keyHeight 400, a bottom going
        // from 1800 to 1000 is a rise of 800 and shows the button, while 1000 to 1800 hides it.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) {
            findViewById<TextView>(R.id.tv_submit).visibility = View.VISIBLE
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {
            findViewById<TextView>(R.id.tv_submit).visibility = View.INVISIBLE
        }
    }

    /**
     * 显示提示动画
     */
    private fun showSuccessTipAnimation() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.popupwindow_show_anim)
        // The tip view starts its show animation and is then made visible.
        findViewById<TextView>(R.id.tv_success_tip).startAnimation(animation)
        findViewById<TextView>(R.id.tv_success_tip).visibility = View.VISIBLE
        // After 2000 ms, starts LoginActivity with a plain Intent and finishes this page.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val intent = Intent()
                intent.setClass(this@SetNewPasswordActivity, LoginActivity::class.java)
                startActivity(intent)
                finish()
            }
        }, 2000)
    }


}
