/*
 * Handles the phone-number login screen: it formats the number as the user types, enables the
 * submit button only for a valid number and requests an SMS code for it. The TextWatcher keeps the
 * field in a "xxx xxxx xxxx" layout, and afterTextChanged toggles the button using hasInputError.
 * Submitting strips the spaces, RSA-encrypts the number and sends it with sendSms. A business
 * success opens VerifyCodeActivity with the returned message id and expiry, while failures show
 * their message on the field. The addAccount flag is read in initData and passed on to the
 * verification screen unchanged.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.request.SendSmsRequest
import com.quavitec.ag.a03.data.response.SendSmsResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.RsaUtils
import com.quavitec.ag.a03.util.StatusBarHelper
import kotlinx.android.synthetic.main.activity_phone_login.*

//登录页面
class PhoneLoginActivity : BaseToolBarActivity() {

    // Filled from the "addAccount" intent extra and forwarded untouched to VerifyCodeActivity when
    // the SMS is sent.
    private var addAccount = false


    override fun getLayoutId(): Int = R.layout.activity_phone_login

    override fun initData() {
        addAccount = intent.getBooleanExtra("addAccount", false)
    }

    override fun initListener() {
        tv_go_to_username_login.setOnClickListener {
            val intent = Intent()
            startActivity(intent.setClass(this, LoginActivity::class.java))
            finish()
        }
        tv_submit.setOnClickListener {
            sendSmsCode()
        }

        // This must come after setOnClickListener, because setting a click listener makes an
        // Android view clickable again.
        tv_submit.isClickable = false
        ct_mobile.editText.addTextChangedListener(object : TextWatcher {

            // Holds the "after" value from beforeTextChanged: 0 means the edit deleted text, and 1
            // means a single character was typed.
            private var beforeCount = 0

            override fun afterTextChanged(s: Editable) {

                // 13 characters means 11 digits plus the two inserted spaces. Because of the short
                // circuit, validation errors appear only once the field reaches that length, not
                // while the user is still typing.
                if (s.length == 13 && !hasInputError()) { //常亮
                    tv_submit.setTextColor(resources.getColor(R.color.white))
                    tv_submit.setBackgroundColor(resources.getColor(R.color.color_e4b265))
                    tv_submit.isClickable = true
                } else {
                    tv_submit.setTextColor(resources.getColor(R.color.bg_hint))
                    tv_submit.setBackgroundResource(R.drawable.bg_button_next_bottom_disable)
                    tv_submit.isClickable = false
                }
// 得到新输入的字符串的长度
                val len = s.toString().length

                // 删除字符时，去掉第 3 位或第 8 位后面多余的空格
                if (beforeCount == 0) {
                    // Deleting the digit after the first space, for example "138 1" becoming "138
                    // ", leaves 4 characters, so the dangling space is dropped and the field
                    // becomes "138".
                    if (len == 4) {
                        ct_mobile.editText.setText(s.subSequence(0, 3))
                    }
                    // Likewise, "138 1234 " becomes "138 1234".
                    if (len == 9) {
                        ct_mobile.editText.setText(s.subSequence(0, 8))
                    }
                }

                // Each setText call fires this watcher again, and beforeCount then equals the new
                // full length, for example 5 for "138 1". That stops the reformatting from
                // recursing. A paste of several characters also skips the formatting.
                if (beforeCount == 1) {
                    // 在第 3 位后面插入空格
                    if (len == 4) {
                        // Typing a fourth digit, for example "1381", is split into "138" and "1"
                        // and rewritten as "138 1".
                        val head = s.subSequence(0, 3).toString()
                        val tail = s.subSequence(3, len).toString()

                        ct_mobile.editText.setText("$head $tail")
                    }

                    //在第 8 位后面插入空格

                    if (len == 9) {
                        // For example, "138 12345" becomes "138 1234 5".
                        val head = s.subSequence(0, 8).toString()
                        val tail = s.subSequence(8, len).toString()
                        ct_mobile.editText.setText("$head $tail")
                    }

                }

                // 将光标移动到最后

                ct_mobile.editText.setSelection(ct_mobile.editText.text.toString().length)
            }

            /**
             * 在文本变动之前回调，参数s为变化之前的文本内容，
             * start表示文本变化的起始位置，
             * before表示被改变的文本长度，
             * after表示变化后新的文本长度
             */
            override fun beforeTextChanged(
                s: CharSequence, start: Int, before: Int, after: Int
            ) {

                beforeCount = after

            }

            /**
             * 在文本变化过程中回调，参数s为变化之后的文本内容
             */
            override fun onTextChanged(
                s: CharSequence, start: Int, before: Int, count: Int
            ) {

            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyTheme(findViewById<View>(android.R.id.content))
        StatusBarHelper.setStatusBar(this)
        setTile("")
        isShowBack(true)
        content.addOnLayoutChangeListener(this)
    }

    //判空
    private fun hasInputError(): Boolean {
        var hasError = false
        var errorEditText: View? = null

        // An empty field and a malformed number each set the error message and move focus back to
        // the field. When neither applies, any earlier error is cleared.
        if (TextUtils.isEmpty(ct_mobile.editTextContent)) {
            ct_mobile.showError(getString(R.string.error_phone_number_empty))
            errorEditText = ct_mobile.editText
            hasError = true
            //手机号过滤
        } else if (!isValidPhone(ct_mobile.editText.text.toString().replace(" ", ""))) {
            ct_mobile.showError(getString(R.string.error_phone_number_required))
            errorEditText = ct_mobile.editText
            hasError = true
        }

        if (hasError) {
            errorEditText?.requestFocus()
        } else {
            ct_mobile.clearError()
        }

        return hasError
    }

    //手机验证
    private fun isValidPhone(phone: String): Boolean {
        // The number must have exactly 11 characters and must also get a 0 result from
        // AmountFormatter.checkPhone.
        return phone.length == 11 && AmountFormatter.checkPhone(phone) ==0
    }

    //发送验证码
    private fun sendSmsCode() {

        // request
        val sendSmsReq = SendSmsRequest()
        // The server gets the encrypted number without spaces.
        sendSmsReq.mobileNo = RsaUtils.encrypt(ct_mobile.editText.text.toString().replace(" ", ""))
        sendSmsReq.use = "2"//2、 登录

        // bindUntilEvent disposes the request when the activity is destroyed, so these callbacks
        // never touch views after DESTROY.
        ApiClient.instance.service.sendSms(sendSmsReq)
            .compose(RxSchedulers.compose<SendSmsResponse>())
            .bindUntilEvent(this, ActivityEvent.DESTROY)

            .subscribe(object : ApiObserver<SendSmsResponse>(this@PhoneLoginActivity) {


                override fun failure(errorCode: Int, apiErrorModel: ApiErrorModel) {
                    // Transport or HTTP failures show their message inline on the phone field
                    // rather than in a dialog.
                    ct_mobile.showError(apiErrorModel.message)

                }

                override fun businessFail(data: SendSmsResponse) {
                    // A reply that arrives but reports a business error shows the errMsg from its
                    // head.
                    ct_mobile.showError(data.head?.errMsg)
                }

                override fun businessSuccess(data: SendSmsResponse) {
                    val intent = Intent(
                        this@PhoneLoginActivity,
                        VerifyCodeActivity::class.java
                    )

                    // Unlike the request, this extra keeps the spaced display form of the number.
                    intent.putExtra("phone_num", ct_mobile.editText.text.toString())
                    intent.putExtra("type", 3)
                    intent.putExtra("messageId", data.body.messageId)
                    intent.putExtra("expire", data.body.expire)
                    intent.putExtra("addAccount", addAccount)
                    startActivity(intent)
                }
            })
    }
}
