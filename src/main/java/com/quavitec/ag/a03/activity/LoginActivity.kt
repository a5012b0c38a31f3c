/*
 * Signs the user in either by account name and password or by phone number and SMS code, switching
 * between the two as the account field is edited. The text watcher sets phoneInput and shows or
 * hides fields, and the submit button then routes to requestUsernameLogin or requestSmsLogin. The
 * SMS path needs a set call order: sendSmsCode must succeed first to store messageId. If the SMS
 * login returns several accounts for one phone, requestMobileLogin finishes the login for the
 * chosen one. Each success path shown ends in saveLoginSession, which writes the session, and
 * showLoginSuccessTip, which opens the main screen.
 */
package com.quavitec.ag.a03.activity




import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.account.UserSession
import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.AccountObj
import com.quavitec.ag.a03.data.request.GenerateCodeRequest
import com.quavitec.ag.a03.data.request.MobileLoginRequest
import com.quavitec.ag.a03.data.request.SendSmsRequest
import com.quavitec.ag.a03.data.request.UserNameLoginRequest
import com.quavitec.ag.a03.data.response.CommonLoginBody
import com.quavitec.ag.a03.data.response.GenerateCodeResponse
import com.quavitec.ag.a03.data.response.MobileLoginResponse
import com.quavitec.ag.a03.data.response.SendSmsResponse
import com.quavitec.ag.a03.data.response.UserNameLoginResponse
import com.quavitec.ag.a03.event.LoginSuccessEvent
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.storage.GeTuiPushManager
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.AppUtils
import com.quavitec.ag.a03.util.KeyboardUtils
import com.quavitec.ag.a03.util.LogUtils
import com.quavitec.ag.a03.util.RsaUtils
import com.quavitec.ag.a03.util.StatisticsManager
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.view.CountDownButton
import com.quavitec.ag.a03.view.CustomDialog
import com.quavitec.ag.a03.view.CustomInputTextView
import com.quavitec.ag.a03.view.AutoCaseTransformation

import java.text.SimpleDateFormat
import java.util.ArrayList

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

import org.json.JSONArray

@NBSInstrumented
class LoginActivity : BaseToolBarActivity() {

    override fun getLayoutId() = R.layout.activity_login

    /**
     * Read from the "addAccount" intent extra; when true, a successful login also appends the
     * account to the cached "loginArr" list.
     */
    private var rememberAccount = false
    /**
     * Id of the last captcha image fetched by refreshCaptcha, sent back with the typed captcha so
     * the two can be matched; null until a captcha has been fetched.
     */
    private var captchaId: String? = null
    private var accountInput: CustomInputTextView? = null
    private var passwordInput: CustomInputTextView? = null
    private var phoneCodeInput: CustomInputTextView? = null
    /**
     * Result of the last SMS-code login; holds the validateId and the list of accounts sharing the
     * phone number, which the picker and requestMobileLogin read later.
     */
    private var loginBody: CommonLoginBody? = null
    /**
     * Set by a successful sendSmsCode; requestSmsLogin refuses to run while it is empty, and
     * requestMobileLogin sends it again with the chosen account.
     */
    private var messageId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val windowContent = this.findViewById<View>(android.R.id.content)
        StatusBarHelper.applyTheme(windowContent)
        StatusBarHelper.setStatusBar(this)
        setTile("")
        isShowBack(true)
        setActionText(getString(R.string.action_forget_password))
        // Passes the activity itself as the layout-change listener, so it gets that interface from
        // its base class.
        findViewById<RelativeLayout>(R.id.content).addOnLayoutChangeListener(this)
        GeTuiPushManager.initialize()
    }

    override fun initData() {
        rememberAccount = intent.getBooleanExtra("addAccount", false)
        accountInput = findViewById<CustomInputTextView>(R.id.ct_account)
        passwordInput = findViewById<CustomInputTextView>(R.id.ct_password)
        phoneCodeInput = findViewById<CustomInputTextView>(R.id.ct_phone_code)
        accountInput?.setAutoCaseTransformationMethod(AutoCaseTransformation())
        // Drives the switch between password mode and phone-code mode on every edit of the account
        // field.
        accountInput?.findViewById<EditText>(R.id.et_input)?.addTextChangedListener(loginNameWatcher)
        // Caps the SMS code field at six characters.
        findViewById<CustomInputTextView>(R.id.ct_phone_code).setLength(6)
    }

    override fun initListener() {
        OverScrollDecoratorHelper.setUpOverScroll(findViewById<ScrollView>(R.id.login_form))
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 登陆按钮
                StatisticsManager.logError("loginbutton", "登陆提交", "登陆")
                // Routes by the mode the text watcher last chose.
                if (AmountFormatter.validateAccount(accountInput!!, true)) {
                    val phoneCode = phoneCodeInput?.findViewById<EditText>(R.id.et_input)?.text.toString()
                    if (phoneInput) {
                        // matches requires the whole string to fit, so only codes of 2 to 11
                        // digits go on; "7" or "12345a" does nothing and shows no message.
                        if (phoneCode.length >1&& phoneCode.matches(Regex("^[0-9]{1,11}")))
                        {
                           requestSmsLogin()
                        }
                    } else {
                        if (AmountFormatter.validatePassword(passwordInput!!)) {
                            // 输入合法
                            val llVerificationCode = findViewById<FrameLayout>(R.id.fl_verification_code)
                            // The captcha frame is shown only after the server has asked for one,
                            // so its visibility doubles as the flag for whether a captcha must be
                            // typed.
                            if (llVerificationCode.visibility == View.VISIBLE &&
                                    TextUtils.isEmpty(findViewById<CustomInputTextView>(R.id.ct_verification_code).getEditTextContent())) {
                                // 验证码空
                                ToastUtils2.show("请输入验证码")
                                return
                            }
                            //开始请求登录
                            requestUsernameLogin()
                        }
                    }
                }
            }
        })


        findViewById<CountDownButton>(R.id.bt_phone_code).setBtnOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The number must be exactly 11 characters after trimming and checkPhone must
                // return 0; either failure shows the same toast.
                val account = accountInput?.findViewById<EditText>(R.id.et_input)?.text.toString().toLowerCase().trim()
                when {
                    account.length != 11 -> {
                        ToastUtils2.show("请输入正确的手机号")
                    }
                    AmountFormatter.checkPhone(account) != 0 -> {
                        ToastUtils2.show("请输入正确的手机号")
                    }
                    else -> {
                        sendSmsCode()
                        // The countdown starts before the server answers; sendSmsCode resets the
                        // button on failure so the user can ask again.
                        findViewById<CountDownButton>(R.id.bt_phone_code).startCountDown()
                    }
                }
            }
        })
        findViewById<ImageView>(R.id.iv_verification_code).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                refreshCaptcha()
            }
        })


        getActionView()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //忘记密码
                StatisticsManager.logError("login_passwordfind", "找回密码", "登陆")
                val intent = Intent()
                intent.setClass(this@LoginActivity, ForgetPasswordV2Activity::class.java)
                goToPage(intent)
                // The login screen is closed when leaving for password recovery, unlike the
                // register link below.
                finish()
            }
        })

        //手机注册
        findViewById<TextView>(R.id.tv_go_to_phone_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                StatisticsManager.logError("logintosignin", "手机登陆", "登陆")
                goToPage(Intent().setClass(this@LoginActivity, RegisterActivity::class.java))
            }
        })
    }

    /**
     * Set by loginNameWatcher: true when the account starts with a digit. It starts as true, so a
     * submit before any typing takes the SMS branch.
     */
    private var phoneInput = true//判断输入的文字是为手机


    override fun onResume() {
        super.onResume()
        // Push initialization runs again on every resume, in addition to onCreate.
        GeTuiPushManager.initialize()
    }


    /**
     * Switches the form by the first character: a digit shows the SMS code field and hides the
     * password, anything else does the reverse, and an empty field hides both. Example: typing "1"
     * enters phone mode; adding "a" in front switches back.
     */
    private val loginNameWatcher = object : TextWatcher {
        //此处监听账号输入的内容为手机号码时的处理
        override fun afterTextChanged(s: Editable?) {
            LogUtils.log("onTextChanged$s")
            var accountText: CharSequence = s ?: ""
            // Reset first so an empty field leaves the password branch selected even though both
            // fields are hidden.
            phoneInput = false
            if (accountText.isNotEmpty()) {
                if (Character.isDigit(accountText.first())) {
                    phoneInput = true
                    //手机号码
                    findViewById<FrameLayout>(R.id.fl_phone_code).visibility = View.VISIBLE
                    findViewById<CustomInputTextView>(R.id.ct_password).visibility = View.GONE
                    findViewById<CustomInputTextView>(R.id.ct_phone_code).getEditText().inputType = InputType.TYPE_CLASS_NUMBER

                    //重置验证码
                    val llVerificationCode = findViewById<FrameLayout>(R.id.fl_verification_code)
                    // Entering phone mode hides any captcha the server had asked for during
                    // password login.
                    llVerificationCode.visibility = View.GONE
                    // The length cap is applied a second later through the view's message queue;
                    // phone numbers are capped at 11 characters, other names at 15 below.
                    accountInput?.postDelayed({ AmountFormatter.setMaxLength(accountInput?.getEditText(), 11) }, 1000)
                } else {
                    phoneInput = false
                    findViewById<FrameLayout>(R.id.fl_phone_code).visibility = View.GONE
                    findViewById<CustomInputTextView>(R.id.ct_password).visibility = View.VISIBLE
                    accountInput?.postDelayed({ AmountFormatter.setMaxLength(accountInput?.getEditText(), 15) }, 1000)
                    //普通字符
                }
            } else {
                findViewById<FrameLayout>(R.id.fl_phone_code).visibility = View.GONE
                findViewById<CustomInputTextView>(R.id.ct_password).visibility = View.GONE
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }


    //请求登陆
    private fun requestUsernameLogin() {
        val request = UserNameLoginRequest()
        // The login name is lowercased, as the phone number check also does.
        request.loginName = accountInput?.findViewById<EditText>(R.id.et_input)?.text.toString().toLowerCase()
         // The password is encrypted by RsaUtils before it is sent.
         request.password = RsaUtils.encrypt(passwordInput?.getEditTextContent())

         // Captcha text and id are sent even while the captcha frame is hidden; captchaId is then
         // whatever the last refreshCaptcha stored, or null.
         request.captcha = findViewById<CustomInputTextView>(R.id.ct_verification_code).getEditTextContent()
         request.captchaId = captchaId

        val observable = ApiClient.instance.service.userNameLogin(request).compose(RxSchedulers.compose())
        observable.bindUntilEvent(this@LoginActivity, ActivityEvent.DESTROY).subscribe(object : ApiObserver<UserNameLoginResponse>(this@LoginActivity, true) {

            // If a captcha is shown, a new image and captchaId are fetched so the next attempt
            // uses a fresh pair.
            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                showToast(apiErrorModel.message)
                val llVerificationCode = findViewById<FrameLayout>(R.id.fl_verification_code)
                if (llVerificationCode.visibility == View.VISIBLE) {
                    refreshCaptcha()
                }
            }

            // When a captcha is shown, its error is toasted and the captcha refreshed first; then
            // the error code decides the follow-up.
            override fun businessFail(response: UserNameLoginResponse) {
                val llVerificationCode = findViewById<FrameLayout>(R.id.fl_verification_code)
                if (llVerificationCode.visibility == View.VISIBLE) {
                    ToastUtils2.show(response.head.errMsg?:"网络不好，请稍后再试")
                    findViewById<CustomInputTextView>(R.id.ct_verification_code).requestFocus()
                    refreshCaptcha()
                }
                // Every branch except "GW_800101" and "GW_800408" returns; only those two fall
                // through to reveal the captcha frame and load a captcha.
                when (response.head.errCode) {
                    "WS_202020" -> {
                        showUsernameLoginFailDialog()
                        return
                    }
                    "WS_202015" -> {
                        //账户已注销
                         showAccountCancelledDialog()
                        return
                    }
                    "GW_800101" , "GW_800408"-> {
                    }
                    "GW_800404" -> {
                         // The login name is saved to the session before the expired-password
                         // dialog, which can lead on to ModifyPassWordActivity.
                         UserSession.setLoginName(request.loginName)
                        //密码过期
                        showPasswordExpiredDialog()
                        return
                    }
                    "WS_202018" -> {
                        ToastUtils2.show(response.head.errMsg?:"网络不好，请稍后再试")
                        return
                    }
                    "WS_202006" -> {
                        ToastUtils2.show(response.head.errMsg?:"网络不好，请稍后再试")
                        return
                    }
                    else->{
                        ToastUtils2.show(response.head.errMsg?:"网络不好，请稍后再试")
                        return
                    }
                }

                // Reached only for the two fall-through codes; from here on, submit requires the
                // captcha field to be filled.
                llVerificationCode.visibility = View.VISIBLE
                refreshCaptcha()
            }

            // A response without a body shows nothing and stays on this screen.
            override fun businessSuccess(response: UserNameLoginResponse) {
                if (response.body != null) {
                   saveLoginSession(response.body)
                    showLoginSuccessTip()
                }
            }
        })
    }


    //请求登陆(手机登陆)
    private fun requestMobileLogin(commonLoginBody: CommonLoginBody?) {
        // Finishes a phone login for one account from the SMS login result; the entry must already
        // carry the validateId copied from loginBody, and messageId must still hold the id from
        // sendSmsCode.
        val request = MobileLoginRequest()
        request.loginName = commonLoginBody?.loginName
        request.messageId = messageId
        request.validateId = commonLoginBody?.validateId
        val observable = ApiClient.instance.service.mobileLogin(request).compose(RxSchedulers.compose())
        observable.bindUntilEvent(this@LoginActivity, ActivityEvent.DESTROY).subscribe(object : ApiObserver<MobileLoginResponse>(this@LoginActivity) {

            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                ToastUtils2.show(apiErrorModel.message)
            }

            override fun businessFail(response: MobileLoginResponse) {
                ToastUtils2.show(response.head.errMsg?:"")

            }

            override fun businessSuccess(response: MobileLoginResponse) {
                if (response.body != null) {
                    saveLoginSession(response.body)
                    showLoginSuccessTip()
                }
            }
        })
    }


    /**
     * Lets the user pick one of several accounts tied to the same phone number; does nothing if
     * the last SMS login returned no list.
     */
    private fun showUsernamePicker() {
        if (loginBody?.samePhoneLoginNames == null) {
            return
        }
        val contentView = LayoutInflater.from(this).inflate(R.layout.view_popup_window_username_picker, null)
        val mBtnCancel = contentView.findViewById<Button>(R.id.btn_cancel)
        val mBtnComfirm = contentView.findViewById<Button>(R.id.btn_sure)
        // Focusable popup spanning the width, shown at the bottom; outside touches dismiss it.
        val popupWndLogin = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWndLogin.setBackgroundDrawable(resources.getDrawable(R.drawable.popup_window_transparent))
        popupWndLogin.isOutsideTouchable = true
        popupWndLogin.animationStyle = R.style.MyPopupWindow_anim_style
        popupWndLogin.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val pickerView = contentView.findViewById<WheelPicker>(R.id.wheel_picker_username)
        val strings = ArrayList<String>()
        (loginBody?.samePhoneLoginNames)?.forEach {
            // Each label is the login name followed by its formatted last login date in
            // parentheses, or empty parentheses when the date is missing.
            val lastLoginTime = if (it.lastLoginDate != null) AmountFormatter.formatLoginDate(it.lastLoginDate!!) else ""
            val label = "${it.loginName ?: ""}($lastLoginTime)"
            // Only the first 10 accounts are listed, in their original order, so a picker position
            // equals the same index in samePhoneLoginNames. With 12 accounts, position 3 selects
            // entry 3, and entries 10 and 11 cannot be chosen.
            if (strings.size < 10) {
                strings.add(label)
            }
        }
        pickerView.setData(strings)
        mBtnCancel.setOnClickListener(PopupDismissClickListener(popupWndLogin))
        mBtnComfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val selected = pickerView.currentItemPosition
                popupWndLogin.dismiss()
                // The index is checked against the list size before the entry is read.
                if (selected < (loginBody?.samePhoneLoginNames?.size ?: 0)) {
                    val selectedObj = loginBody!!.samePhoneLoginNames!![selected]
                    // The validateId of the SMS login result is copied onto the chosen entry,
                    // which requestMobileLogin then sends.
                    selectedObj.validateId = loginBody?.validateId
                    requestMobileLogin(selectedObj)
                }
            }
        })
        popupWndLogin.showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
        popupWndLogin.setOnDismissListener(PopupDismissListener)
    }

    //短信验证码登陆
    private fun requestSmsLogin() {
        val request = MobileLoginRequest()
        // Requires a messageId from a successful sendSmsCode; without it the user is asked to
        // fetch a code first and no request is sent.
        if (TextUtils.isEmpty(messageId)) {
            ToastUtils2.show("请获取验证码")
            return
        }
        request.messageId = messageId
        request.smsCode = phoneCodeInput?.getEditTextContent()
        val observable = ApiClient.instance.service.smsCodeLogin(request).compose(RxSchedulers.compose())
        observable.bindUntilEvent(this@LoginActivity, ActivityEvent.DESTROY).subscribe(object : ApiObserver<MobileLoginResponse>(this@LoginActivity) {

            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                ToastUtils2.show(apiErrorModel.message)
            }

            override fun businessFail(response: MobileLoginResponse) {
                showToast(response.head.errMsg?:"")
            }

            override fun businessSuccess(response: MobileLoginResponse) {
                // Kept in the field so the picker and its confirm handler can read the list later.
                this@LoginActivity.loginBody = response.body
                // The size decides the follow-up: one account logs in straight away, several open
                // the picker, none means the body itself is the session. With size 2, the picker
                // is shown and the flow waits for a choice.
                val size = loginBody?.samePhoneLoginNames?.size ?: 0
                when {
                    size == 1 -> {

                        loginBody?.samePhoneLoginNames!![0].validateId = loginBody?.validateId
                        requestMobileLogin(loginBody?.samePhoneLoginNames!![0])
                    }
                    size > 1 -> {
                        showUsernamePicker()
                    }
                    // With no list the body is saved directly; a null body leaves the user on this
                    // screen.
                    size == 0 -> if (response.body != null) {
                        saveLoginSession(response.body)
                        showLoginSuccessTip()
                    }
                }
            }
        })
    }

    private fun sendSmsCode() {
        val request = SendSmsRequest()
        // Spaces are removed from the number before it is encrypted and sent.
        request.mobileNo = RsaUtils.encrypt(accountInput?.getEditTextContent()?.replace(" ", ""))
        request.use = "2"
        val observable = ApiClient.instance.service.sendSms(request).compose(RxSchedulers.compose())
        observable.bindUntilEvent(this@LoginActivity, ActivityEvent.DESTROY).subscribe(object : ApiObserver<SendSmsResponse>(this@LoginActivity) {

            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                ToastUtils2.show(apiErrorModel.message)
                // Resetting the countdown lets the user request another code right away.
                findViewById<CountDownButton>(R.id.bt_phone_code).reset()
            }

            override fun businessFail(response: SendSmsResponse) {
                val loginmessage = response.head?.errMsg ?: ""
                ToastUtils2.show(loginmessage)
                findViewById<CountDownButton>(R.id.bt_phone_code).reset()
            }

            override fun businessSuccess(response: SendSmsResponse) {
                // An empty or missing body leaves messageId empty, so requestSmsLogin keeps asking
                // for a code.
                messageId = response.body?.messageId ?: ""
            }
        })
    }


    //保存登陆信息
    private fun saveLoginSession(loginBody: CommonLoginBody?) {
        //登陆
        val milliseconds = System.currentTimeMillis()
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val loginData = simpleDateFormat.format(milliseconds)
        UserSession.setLoginType(2)
        UserSession.setToken(loginBody?.token)
        UserSession.setLoginName(loginBody?.loginName)
        UserSession.setCustomerId(loginBody?.customerId)
        // The avatar path loses its first seven characters and each "/" becomes "forjson" before
        // it is stored; a null avatar stores null.
        UserSession.setAvatar(loginBody?.avatar?.substring(7)?.replace("/", "forjson"))
        UserSession.setLoginDate(loginData)
        // The token is also cached under "webtoken", separately from UserSession.
        MyApplication.getInstance().getCache().putString("webtoken", loginBody?.token)
        AppUtils.saveLoginInfo(this)
        if (rememberAccount) {
            val accountObj = AccountObj()
            accountObj.username = UserSession.getLoginName()
            accountObj.token = UserSession.getToken()
            accountObj.customerId = UserSession.getCustomerId()
            accountObj.loginTime = UserSession.getLoginDate()
            accountObj.userPicture = (UserSession.getAvatar())
            // Appends this account to the JSON array already cached under "loginArr" and writes
            // the whole array back; the values are read from UserSession, so they match what was
            // just stored.
            val oldJson = JSONArray(MyApplication.getInstance().getCache().getString("loginArr"))
            // Putting accountObj into a one-element array and reading it back returns the same
            // object, so the stored element is accountObj.toString().
            oldJson.put(JSONArray().put(accountObj).get(0).toString())
            MyApplication.getInstance().getCache().putString("loginArr", oldJson.toString())
        }

        // Posted after the session is written, so subscribers see the new login data.
        EventBus.getDefault().post(LoginSuccessEvent())


    }

    //登陆成功提示并跳转主页
    private fun showLoginSuccessTip() {
        // The success tip stays visible for two seconds before the main screen opens.
        KeyboardUtils.hideKeyboard(this)
        val myMessageAnim = AnimationUtils.loadAnimation(this, R.anim.popupwindow_show_anim)
        findViewById<TextView>(R.id.tv_success_tip).startAnimation(myMessageAnim)
        findViewById<TextView>(R.id.tv_success_tip).visibility=View.VISIBLE
        Handler().postDelayed({
            val intent = Intent()
            intent.setClass(this@LoginActivity, NewMainActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes every earlier activity, so pressing back
            // on the main screen does not return here.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }, 2000)
    }


    //显示账号已注销View
    private fun showAccountCancelledDialog() {
        // Shown for error code "WS_202015". Cancel only dismisses; OK dismisses and calls
        // AmountFormatter.toAppStore.
        val dialog = CustomDialog(this@LoginActivity)
        dialog.show(200f)
        dialog.setTitle("您的账号已注销，请联系客服处理\n")
        dialog.setRightText("确定")
        dialog.setBtnCancelOnclick(AccountCancelledCancelListener(dialog))
        dialog.setBtnOkOnclick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                AmountFormatter.toAppStore(this@LoginActivity)
            }
        })
    }

    //提醒用户登陆可能忘记密码或者帐号不点在
    private fun showUsernameLoginFailDialog() {
        // Shown for "WS_202020". OK closes this screen before opening ForgetPasswordV2Activity;
        // cancel only dismisses.
        val dialog = CustomDialog(this@LoginActivity)
        dialog.show(200f)
        dialog.setTitle(getString(R.string.username_login_fail_tip))
        dialog.setLeftText(getString(R.string.username_login_fail_cancel))
        dialog.setRightText(getString(R.string.username_login_fail_do))
        dialog.setBtnCancelOnclick(UsernameFailCancelListener(dialog))
        dialog.setBtnOkOnclick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@LoginActivity.finish()
                dialog.dismiss()
                val intent = Intent(this@LoginActivity, ForgetPasswordV2Activity::class.java)
                goToPage(intent)
            }
        })
    }

    //显示密码过期View
    private fun showPasswordExpiredDialog() {
        // Shown for "GW_800404". Cancel closes the login screen; OK opens ModifyPassWordActivity
        // but leaves this screen beneath it.
        val dialog = CustomDialog(this@LoginActivity)
        dialog.show(0f)
        dialog.setTitle(getString(R.string.your_password_is_expired))
        dialog.setLeftText(getString(R.string.reset_password_cancel))
        dialog.setRightText(getString(R.string.reset_password_ok))
        dialog.setBtnCancelOnclick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                this@LoginActivity.finish()
            }
        })
        dialog.setBtnOkOnclick(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(this@LoginActivity, ModifyPassWordActivity::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * Fetches a new captcha image and id; the id replaces captchaId, so the next username login
     * pairs it with what the user types. Called on image tap, after failed attempts while a
     * captcha is shown, and when the server first asks for one.
     */
    private fun refreshCaptcha() {
        val request = GenerateCodeRequest()
        request.use = "2"
        val observable = ApiClient.instance.service.generateCode(request).compose(RxSchedulers.compose())
        observable.bindUntilEvent(this@LoginActivity, ActivityEvent.DESTROY).subscribe(object : ApiObserver<GenerateCodeResponse>(this@LoginActivity, true) {

            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                showToast(apiErrorModel.message)
            }

            override fun businessFail(response: GenerateCodeResponse) {
                showToast(response.head.errMsg?:"")
            }

            override fun businessSuccess(response: GenerateCodeResponse) {
                captchaId = response.body.captchaId
                findViewById<ImageView>(R.id.iv_verification_code).setImageBitmap(AmountFormatter.decodeBitmap(response.body.image))
            }
        })
    }

    private fun showToast(msg: String?) {
        ToastUtils2.show(msg)
    }
}
