package com.quavitec.ag.a03.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.request.MobileLoginRequest
import com.quavitec.ag.a03.data.response.CommonLoginBody
import com.quavitec.ag.a03.data.response.MobileLoginResponse
import com.quavitec.ag.a03.event.LoginSuccessEvent
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AppUtils
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.view.CustomInputTextView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Entry of the SMS code sent to "phone_num" (extras "messageId", "expire", "type"). What the code
 * is for, by type: 3 phone login (smsCodeLogin, then the account of that phone), 2 forgotten
 * password (ForgetPasswordSetNewPsw for "fromAccount"), 7 closing the phone login
 * (SetNewPassword in its unactivated-phone form), 5 changing the phone (the new number on
 * BindMobilePhone). 0/1/6 bind a phone, for which the server offers no call.
 */
class VerifyCodeActivity : BaseToolBarActivity() {

    private var type = 0
    private var messageId: String? = null
    private lateinit var codeInput: CustomInputTextView

    override fun getLayoutId() = R.layout.activity_verify_code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTile(getString(R.string.account_verify_title))
        isShowBack(true)
    }

    override fun initData() {
        type = intent.getIntExtra("type", 0)
        messageId = intent.getStringExtra("messageId")
        codeInput = findViewById(R.id.ct_verify_code)
        codeInput.setLength(6)
        findViewById<TextView>(R.id.tv_verify_phone).text = getString(R.string.account_verify_sent, intent.getStringExtra("phone_num") ?: "")
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_submit).setOnClickListener { submit() }
    }

    private fun submit() {
        val code = codeInput.getEditTextContent()
        if (!code.matches(Regex("^[0-9]{4,6}$"))) {
            codeInput.showError(getString(R.string.account_verify_code_invalid))
            return
        }
        when (type) {
            3 -> smsCodeLogin(code)
            2 -> {
                startActivity(Intent(this, ForgetPasswordSetNewPswActivity::class.java)
                    .putExtra("fromAccount", intent.getStringExtra("fromAccount"))
                    .putExtra("messageId", messageId).putExtra("smsCode", code)
                    .putExtra("type", 2).putExtra("use", 2))
                finish()
            }
            7 -> {
                startActivity(Intent(this, SetNewPasswordActivity::class.java)
                    .putExtra("isFromUnActivity", true)
                    .putExtra("messageId", messageId).putExtra("smsCode", code))
                finish()
            }
            5 -> {
                goToPage(Intent(this, BindMobilePhoneActivity::class.java)
                    .putExtra("title", getString(R.string.account_new_phone_title)))
                finish()
            }
            else -> ToastUtils2.show(R.string.account_bind_unavailable)
        }
    }

    private fun smsCodeLogin(code: String) {
        val request = MobileLoginRequest()
        request.messageId = messageId
        request.smsCode = code
        ApiClient.instance.service.smsCodeLogin(request).compose(RxSchedulers.compose())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<MobileLoginResponse>(this@VerifyCodeActivity, true) {
                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    codeInput.showError(apiErrorModel.message)
                }

                override fun businessFail(response: MobileLoginResponse) {
                    codeInput.showError(response.head.errMsg ?: "")
                }

                override fun businessSuccess(response: MobileLoginResponse) {
                    val body = response.body ?: return
                    val names = body.samePhoneLoginNames ?: emptyList<CommonLoginBody>()
                    when {
                        names.isEmpty() -> onLoggedIn(body)
                        names.size == 1 -> mobileLogin(names[0].loginName, body.validateId)
                        else -> AlertDialog.Builder(this@VerifyCodeActivity)
                            .setItems(names.map { it.loginName ?: "" }.toTypedArray()) { _, which ->
                                mobileLogin(names[which].loginName, body.validateId)
                            }.show()
                    }
                }
            })
    }

    private fun mobileLogin(loginName: String?, validateId: String?) {
        val request = MobileLoginRequest()
        request.loginName = loginName
        request.messageId = messageId
        request.validateId = validateId
        ApiClient.instance.service.mobileLogin(request).compose(RxSchedulers.compose())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<MobileLoginResponse>(this@VerifyCodeActivity, true) {
                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    ToastUtils2.show(apiErrorModel.message)
                }

                override fun businessFail(response: MobileLoginResponse) {
                    ToastUtils2.show(response.head.errMsg ?: "")
                }

                override fun businessSuccess(response: MobileLoginResponse) {
                    response.body?.let { onLoggedIn(it) }
                }
            })
    }

    /** Stores the session as the password login does and opens the main screen as the only one. */
    private fun onLoggedIn(body: CommonLoginBody) {
        UserSession.setLoginType(2)
        UserSession.setToken(body.token)
        UserSession.setLoginName(body.loginName)
        UserSession.setCustomerId(body.customerId)
        UserSession.setLoginDate(SimpleDateFormat("yyyy-MM-dd").format(Date()))
        MyApplication.getInstance().getCache().putString("webtoken", body.token)
        AppUtils.saveLoginInfo(this)
        EventBus.getDefault().post(LoginSuccessEvent())
        startActivity(Intent(this, NewMainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }
}
