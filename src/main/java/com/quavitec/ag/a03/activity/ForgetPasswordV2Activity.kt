/*
 * Asks the server to send a password-reset SMS code, then hands off to the code entry screen. The
 * submit button first checks the phone number locally. Only a valid number goes to sendSms, which
 * builds the request and subscribes to it for as long as the activity lives. Each failure is shown
 * under the phone field. On success the phone, the optional login name and the server's messageId
 * are passed on, and this screen closes.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.request.SendSmsRequest
import com.quavitec.ag.a03.data.response.SendSmsResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.RsaUtils
import com.quavitec.ag.a03.view.CustomInputTextView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent

/**
 * Forgotten password: the phone, with or without the account's name, gets an SMS code (use "2");
 * the code is entered on VerifyCodeActivity (type 2), which leads to ForgetPasswordSetNewPswActivity
 * for that account, or without a name for a pick of the phone's accounts.
 */
class ForgetPasswordV2Activity : BaseToolBarActivity() {

    private lateinit var accountInput: CustomInputTextView
    private lateinit var phoneInput: CustomInputTextView

    override fun getLayoutId() = R.layout.activity_forget_password_v2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTile(getString(R.string.account_forget_title))
        isShowBack(true)
    }

    override fun initData() {
        accountInput = findViewById(R.id.ct_account)
        phoneInput = findViewById(R.id.ct_mobile)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // Spaces are removed first, so a number like "138 0013 8000" counts as 11 digits.
            val phone = phoneInput.getEditTextContent().replace(" ", "")
            // Any result from checkPhone other than 0 counts as invalid, even when the length is
            // right.
            if (phone.length != 11 || AmountFormatter.checkPhone(phone) != 0) {
                phoneInput.showError(getString(R.string.error_phone_number_required))
            } else {
                sendSms(phone)
            }
        }
    }

    private fun sendSms(phone: String) {
        // An empty or blank account field becomes null, so the request and the next screen carry
        // no login name.
        val loginName = accountInput.getEditTextContent().trim().toLowerCase().ifEmpty { null }
        val request = SendSmsRequest()
        // Only the encrypted phone number is sent; the plain number stays on the device for the
        // next screen.
        request.mobileNo = RsaUtils.encrypt(phone)
        request.use = "2"
        request.loginName = loginName
        // Binding until DESTROY disposes the call if the screen is destroyed, so no callback
        // touches a dead activity.
        ApiClient.instance.service.sendSms(request).compose(RxSchedulers.compose())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<SendSmsResponse>(this@ForgetPasswordV2Activity) {
                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    phoneInput.showError(apiErrorModel.message)
                }

                override fun businessFail(data: SendSmsResponse) {
                    phoneInput.showError(data.head?.errMsg)
                }

                override fun businessSuccess(data: SendSmsResponse) {
                    startActivity(Intent(this@ForgetPasswordV2Activity, VerifyCodeActivity::class.java)
                        .putExtra("type", 2).putExtra("phone_num", phone).putExtra("fromAccount", loginName)
                        .putExtra("messageId", data.body?.messageId))
                    // Finishing here means that going back from the code screen skips this form.
                    finish()
                }
            })
    }
}
