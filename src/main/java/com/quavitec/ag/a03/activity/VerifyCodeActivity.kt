package com.quavitec.ag.a03.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.AccountObj
import com.quavitec.ag.a03.data.SamePhoneLoginName
import com.quavitec.ag.a03.data.request.MobileLoginRequest
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.data.response.CommonLoginBody
import com.quavitec.ag.a03.event.LoginSuccessEvent
import com.quavitec.ag.a03.event.UpdateSafeCenterInfoEvent
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AppUtils
import com.quavitec.ag.a03.util.IntentKeys
import com.quavitec.ag.a03.view.CustomInputTextView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Entry of the SMS code sent to "phone_num" (extras "messageId", "expire", "type"). What the code
 * is for, by type: 3 phone login (smsCodeLogin, then the account of that phone, remembered in the
 * account switcher with "addAccount"). The others check the code (checkSmsCode, whose validateId
 * stands for it) and go on: 2 forgotten password (ForgetPasswordSetNewPsw for "fromAccount" or one
 * of the phone's accounts), 7 closing the phone login (SetNewPassword in its unactivated-phone
 * form), 5 the old phone before a change (the new number on BindMobilePhone), 1 and 0 bind the
 * phone (0 the new one of a change) and go back, 6 binds it on the way to adding a card (then the
 * real name, then the card, as CardManager orders them).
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
        val request = MobileLoginRequest()
        request.messageId = messageId
        request.smsCode = code
        val service = ApiClient.instance.service
        send(if (type == 3) service.smsCodeLogin(request) else service.checkSmsCode(request)) { response ->
            val body = response.body ?: return@send
            if (type == 3) onCodeLogin(body) else onChecked(code, body)
        }
    }

    /** Makes the code's call (the phone login, the check, the binding); a refusal is shown under the code field. */
    private fun <T : BaseResponseObject> send(call: Observable<T>, onSuccess: (T) -> Unit) {
        call.compose(RxSchedulers.compose())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<T>(this@VerifyCodeActivity, true) {
                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    codeInput.showError(apiErrorModel.message)
                }

                override fun businessFail(response: T) {
                    codeInput.showError(response.head.errMsg ?: "")
                }

                override fun businessSuccess(response: T) {
                    onSuccess(response)
                }
            })
    }

    /** A checked code ([body]: its validateId and the accounts it stands for) goes on to the step of its type. */
    private fun onChecked(code: String, body: CommonLoginBody) {
        val validateId = body.validateId
        when (type) {
            2 -> {
                startActivity(Intent(this, ForgetPasswordSetNewPswActivity::class.java)
                    .putExtra("fromAccount", intent.getStringExtra("fromAccount"))
                    .putExtra("messageId", messageId).putExtra("smsCode", code).putExtra("validateId", validateId)
                    .putExtra("accounts", (body.samePhoneLoginNames ?: emptyList()).mapTo(ArrayList()) { SamePhoneLoginName(it.loginName, it.lastLoginDate) })
                    .putExtra("type", 2).putExtra("use", 2))
                finish()
            }
            7 -> {
                startActivity(Intent(this, SetNewPasswordActivity::class.java)
                    .putExtra("isFromUnActivity", true)
                    .putExtra("messageId", messageId).putExtra("smsCode", code).putExtra("validateId", validateId))
                finish()
            }
            5 -> {
                goToPage(Intent(this, BindMobilePhoneActivity::class.java)
                    .putExtra("title", getString(R.string.account_new_phone_title)))
                finish()
            }
            else -> bindMobileNo(validateId)
        }
    }

    private fun bindMobileNo(validateId: String?) {
        val request = MobileLoginRequest()
        request.messageId = messageId
        request.validateId = validateId
        send(ApiClient.instance.service.bindMobileNo(request)) { response ->
            UserSession.setMobileNo(response.body?.mobileNo)
            UserSession.setMobileBound(response.body?.mobileNoBind == 1)
            EventBus.getDefault().post(UpdateSafeCenterInfoEvent())
            // back to where the binding started (the safety centre, the card list)
            MyApplication.getInstance().getActivityStack().finishActivity(BindMobilePhoneActivity::class.java)
            MyApplication.getInstance().getActivityStack().finishActivity(ChangePhoneNumberActivity::class.java)
            if (type == 6) {
                val next = if (TextUtils.isEmpty(UserSession.getRealName())) CompleteProfileActivity::class.java else AddBankCardActivity::class.java
                startActivity(Intent(this, next).putExtra("addCard", true).putExtra(IntentKeys.typeKey, UserSession.getBankCardNum()))
            }
            finish()
        }
    }

    /** The phone login's answer: the account of that phone, or a pick of its accounts. */
    private fun onCodeLogin(body: CommonLoginBody) {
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

    private fun mobileLogin(loginName: String?, validateId: String?) {
        val request = MobileLoginRequest()
        request.loginName = loginName
        request.messageId = messageId
        request.validateId = validateId
        send(ApiClient.instance.service.mobileLogin(request)) { response -> response.body?.let { onLoggedIn(it) } }
    }

    /** Stores the session as the password login does and opens the main screen as the only one. */
    private fun onLoggedIn(body: CommonLoginBody) {
        UserSession.setLoginType(2)
        UserSession.setToken(body.token)
        UserSession.setLoginName(body.loginName)
        UserSession.setCustomerId(body.customerId)
        UserSession.setAvatar(body.avatar?.substring(7)?.replace("/", "forjson"))
        UserSession.setLoginDate(SimpleDateFormat("yyyy-MM-dd").format(Date()))
        MyApplication.getInstance().getCache().putString("webtoken", body.token)
        AppUtils.saveLoginInfo(this)
        if (intent.getBooleanExtra("addAccount", false)) {
            // remembered in the account switcher, as the login page does for an added account
            val account = AccountObj().apply { username = body.loginName; token = body.token; customerId = body.customerId; loginTime = UserSession.getLoginDate(); userPicture = UserSession.getAvatar() }
            val accounts = JSONArray(MyApplication.getInstance().getCache().getString("loginArr"))
            MyApplication.getInstance().getCache().putString("loginArr", accounts.put(account.toString()).toString())
        }
        EventBus.getDefault().post(LoginSuccessEvent())
        startActivity(Intent(this, NewMainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }
}
