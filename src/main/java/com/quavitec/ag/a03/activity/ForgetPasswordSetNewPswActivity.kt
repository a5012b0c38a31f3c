/*
 * Lets a user who has passed an SMS verification step set a new password and submit it. initData
 * reads the verification ids, optional type and use values, and a list of accounts from the
 * intent, labels each account and preselects the first. The picker can change that choice when
 * there is more than one account. Tapping submit checks that both entries match and that AppUtil
 * accepts the strength level, then sends the encrypted password with the ids and the chosen login
 * name. On success a tip animates in, and LoginActivity replaces this screen two seconds later.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import com.aigestudio.wheelpicker.WheelPicker
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.SamePhoneLoginName
import com.quavitec.ag.a03.data.request.ModifyPwdBySmsCodeRequest
import com.quavitec.ag.a03.data.response.ModifyPwdBySmsCodeResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.RsaUtils
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.view.CustomDialog
import com.quavitec.ag.a03.account.AppUtil
import kotlinx.android.synthetic.main.activity_forget_password_set_newpsw.*

class ForgetPasswordSetNewPswActivity : BaseToolBarActivity() {
  // Verification values are copied from the intent in initData and sent unchanged in the modify
  // request.
  private var validateId: String? = null
  private var smsCode: String? = null
  private var messageId: String? = null
  // type defaults to 2 and use to 1000 when the extras are absent; submitNewPassword leaves use
  // off the request while it is 1000.
  private var type: Int? = null
  private var use: Int? = null

  // Login name passed in by the caller; when non-empty it hides the account row, and it is used as
  // the login name if no account is selected.
  private var fromAccount: String? = null

  // Null when the intent brings no accounts; otherwise it starts at the first entry.
  var selectedAccount: SamePhoneLoginName? = null
  var accounts: MutableList<SamePhoneLoginName> = mutableListOf()
    private set

  override fun getLayoutId() = R.layout.activity_forget_password_set_newpsw

  override fun initData() {
    this.validateId = intent.getStringExtra("validateId")
    this.messageId = intent.getStringExtra("messageId")
    this.smsCode = intent.getStringExtra("smsCode")
    this.type = intent.getIntExtra("type", 2)
    this.use = intent.getIntExtra("use", 1000)
    // A missing or non-list extra gives an empty list, so selectedAccount stays null.
    this.accounts = intent.extras["accounts"] as? MutableList<SamePhoneLoginName> ?: mutableListOf()
    Log.d("account is ", accounts.toString())
    // The first account gets a fixed label instead of a formatted date; every later account must
    // have a non-null lastLoginDate or the !! throws.
    for ((i, account) in accounts.withIndex()) {
      if (i == 0) {
        account.lastLoginDateLocalDes = "上次登录"
      } else {
        account.lastLoginDateLocalDes = AmountFormatter.formatLoginDate(account.lastLoginDate!!)
      }
    }
    if (accounts.size > 0) {
      selectedAccount = accounts.first()
    }
    tv_accountname.text = selectedAccount?.loginName
    // With no selected account this shows just "()".
    tv_lastlogin.text = """(${selectedAccount?.lastLoginDateLocalDes ?: ""})"""

    // One second after initData runs, both inner et_input fields are capped at 16 characters.
    ct_password.postDelayed({
      AmountFormatter.setMaxLength(ct_password.findViewById<EditText>(R.id.et_input), 16)
      AmountFormatter.setMaxLength(ct_confirm_password.findViewById<EditText>(R.id.et_input), 16)
    }, 1000)

    this.fromAccount = intent.getStringExtra("fromAccount")
    if ((fromAccount?.length ?: 0) > 0) {
      ll_account_view.visibility = View.GONE
    }
  }

  override fun initListener() {
    tv_submit.setOnClickListener {
      validateAndSubmit()
    }
    tv_account_tap.setOnClickListener {
      // With zero or one account the tap does nothing, since there is nothing to choose.
      if (accounts.size > 1) {
        showAccountPicker()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    StatusBarHelper.applyTheme(findViewById(android.R.id.content))
    StatusBarHelper.setStatusBar(this)
    setTile("")
    isShowBack(true)
    // Registers onLayoutChange below so the submit button reacts when the content view resizes.
    content.addOnLayoutChangeListener(this)
  }

  private fun showAccountPicker() {
    val contentView = LayoutInflater.from(this).inflate(R.layout.view_popup_window_username_picker, null)
    val btnCancel = contentView.findViewById<Button>(R.id.btn_cancel)
    val btnSure = contentView.findViewById<Button>(R.id.btn_sure)
    // A focusable, full-width popup that closes on outside touches; the resize input mode lets the
    // window adjust when the keyboard opens.
    val popupWindow = PopupWindow(contentView,
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    popupWindow.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_window_transparent))
    popupWindow.isOutsideTouchable = true
    popupWindow.animationStyle = R.style.MyPopupWindow_anim_style
    popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    val wheelPicker = contentView.findViewById<WheelPicker>(R.id.wheel_picker_username)
    // Picker rows follow the order of accounts, as in "name(label)", so a row position indexes
    // accounts directly.
    val accountStrings = ArrayList<String>().apply {
      accounts.forEach {
        add("${it.loginName ?: ""}(${it.lastLoginDateLocalDes ?: ""})")
      }
    }
    wheelPicker.data = accountStrings
    btnCancel.setOnClickListener(DismissOnClickListener(popupWindow))
    btnSure.setOnClickListener {
      val position = wheelPicker.currentItemPosition
      popupWindow.dismiss()
      // Guards against a picker position past the end of accounts before replacing the selection
      // and refreshing both labels.
      if (position < accounts.size) {
        selectedAccount = accounts[position]
        tv_accountname.text = selectedAccount?.loginName
        tv_lastlogin.text = """(${selectedAccount?.lastLoginDateLocalDes ?: ""})"""
      }
    }
    popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
    // The listener is set after showing, and dismissal triggers no further action.
    popupWindow.setOnDismissListener(NoOpDismissListener)
  }

  // Returns true when it stops early, on a mismatch or a rejected strength level, and false once
  // the request has been sent.
  private fun validateAndSubmit(): Boolean {
    val newPassword = ct_password.getEditTextContent()
    val newPasswordMatch = ct_confirm_password.getEditTextContent() == newPassword
    if (!newPasswordMatch) {
      ToastUtils2.show("两次密码不一致")
      return true
    }
    val passwordStrength = getPasswordStrength(newPassword)
    // The empty, invalid-length and weak levels from AppUtil block submission; any other level
    // goes ahead.
    val hasError = passwordStrength == AppUtil.emptyLevel
        || passwordStrength == AppUtil.invalidLengthLevel
        || passwordStrength == AppUtil.weakLevel
    if (hasError) {
      showErrorDialog()
      // Focus returns to the first password field so the user can retype.
      ct_password.getEditText().requestFocus()
    } else {
      ct_password.clearError()
      submitNewPassword()
    }
    return hasError
  }

  private fun showErrorDialog() {
    val dialog = CustomDialog(this)
    dialog.show(200f)
    dialog.hideLeftButton()
    dialog.setTitle(getString(R.string.set_new_password_error_tip))
    dialog.setRightText(getString(R.string.set_new_password_page_ok))
    // The left button is hidden, so OK is the only choice and it just dismisses the dialog.
    dialog.setBtnOkOnclick(DialogOkClickListener(dialog))
  }

  private fun submitNewPassword() {
    val modifyPwdBySmsCodeRequest = ModifyPwdBySmsCodeRequest().apply {
      this.newPassword = RsaUtils.encrypt(ct_password.getEditTextContent())
      this.validateId = this@ForgetPasswordSetNewPswActivity.validateId
      this.messageId = this@ForgetPasswordSetNewPswActivity.messageId
      this.smsCode = this@ForgetPasswordSetNewPswActivity.smsCode
      this.type = this@ForgetPasswordSetNewPswActivity.type
      // A selected account takes priority over fromAccount; if both are null, the login name is
      // sent as null.
      this.loginName = selectedAccount?.loginName ?: fromAccount
      if (this@ForgetPasswordSetNewPswActivity.use != null && this@ForgetPasswordSetNewPswActivity.use != 1000) {
        this.use = this@ForgetPasswordSetNewPswActivity.use
      }
    }
    // The subscription ends at activity DESTROY, so callbacks stop once the screen is destroyed.
    ApiClient.instance.service
        .modifyPwdBySmsCode(modifyPwdBySmsCodeRequest).compose(RxSchedulers.compose())
        .bindUntilEvent(this, ActivityEvent.DESTROY)
        .subscribe(object : ApiObserver<ModifyPwdBySmsCodeResponse>(this@ForgetPasswordSetNewPswActivity) {
          override fun businessFail(data: ModifyPwdBySmsCodeResponse) {
            // Server-side rejections show errMsg, or an empty message, as the password field's
            // error.
            ct_password.showError(data.head.errMsg ?: "")
          }

          override fun businessSuccess(data: ModifyPwdBySmsCodeResponse) {
            showSuccessAndReturnToLogin()
          }

          override fun failure(type: Int, apiErrorModel: ApiErrorModel) {
            // Transport and other failures show ApiErrorModel.message in the same place.
            ct_password.showError(apiErrorModel.message)
          }
        })
  }

  private fun getPasswordStrength(password: String?): Int {
    // A null password is checked as an empty string.
    return AppUtil.checkPasswordStrength(password ?: "")
  }

  // The layout shrinks when the keyboard opens and grows back when it closes.
  override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
    // Passes where either bottom is zero, such as the first layout, are skipped. For example,
    // oldBottom 1800 and bottom 1000 is a drop of 800, which shows the button if it exceeds
    // getKeyHeight(); a rise of the same size hides it.
    if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > getKeyHeight()) {
      tv_submit.visibility = View.VISIBLE
    } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > getKeyHeight()) {
      tv_submit.visibility = View.INVISIBLE
    }
  }

  private fun showSuccessAndReturnToLogin() {
    val anim = AnimationUtils.loadAnimation(this, R.anim.popupwindow_show_anim)
    tv_success_tip.startAnimation(anim)
    tv_success_tip.visibility = View.VISIBLE
    // Handler() binds to the calling thread's looper; after 2000 ms LoginActivity starts and this
    // activity finishes, so back does not return here.
    Handler().postDelayed({
      val intent = Intent().apply {
        setClass(this@ForgetPasswordSetNewPswActivity, LoginActivity::class.java)
      }
      startActivity(intent)
      finish()
    }, 2000)
  }
}
