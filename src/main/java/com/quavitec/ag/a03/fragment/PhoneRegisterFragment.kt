/*
 * Registration step where the user enters a phone number and an SMS code. A text watcher formats
 * the number as 3-4-4 with spaces and turns the host activity's next button on or off. The code
 * button validates the number, then calls sendSmsCode, which stores the server's messageId.
 * submitRegister sends that messageId with the typed code. On success it fills UserSession and
 * hands control back to the activity. The host must be a RegisterActivity, because several paths
 * cast activity to it. A successful SMS response must arrive before registering, or the request
 * carries a blank messageId.
 */
package com.quavitec.ag.a03.fragment


import com.quavitec.ag.a03.MyApplication
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.valvonex.skynet.statistics.SkynetStatistics
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.RegistByPwdActivity
import com.quavitec.ag.a03.activity.RegisterActivity
import com.quavitec.ag.a03.data.request.MobileRegisterRequest
import com.quavitec.ag.a03.data.request.SendSmsRequest
import com.quavitec.ag.a03.data.response.MobileRegisterResponse
import com.quavitec.ag.a03.data.response.SendSmsResponse
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.ActivityNavigator
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.AppUtils
import com.quavitec.ag.a03.util.HtmlUtils
import com.quavitec.ag.a03.util.RsaUtils
import com.quavitec.ag.a03.util.StatisticsManager
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.util.UiUtils
import com.quavitec.ag.a03.view.CountDownButton
import com.quavitec.ag.a03.view.CustomInputTextView

import kotlinx.android.synthetic.main.fragment_register_phone.*

import java.text.SimpleDateFormat

/**
 * @describe 注册页 输入手机号信息的fragment
 */

class PhoneRegisterFragment : LazyLoadFragment() {

    /**
     * Stays empty until a sendSmsCode response succeeds; each later success overwrites it, and
     * submitRegister reads it as is.
     */
    var messageId: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With a null root, the layout root's XML LayoutParams are not applied against the
        // container.
        return inflater.inflate(R.layout.fragment_register_phone, null)
    }

    /**
     * The view already exists here, so the synthetic view accessors used by initUi and
     * initListeners resolve.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUi()
        initListeners()
    }

    private fun initUi() {
        initAgreementTips()
    }

    /**
     * The spans use fixed character offsets, 14–21 for the protocol link and 22–28 for the privacy
     * link, into the tv_phonenumber_tips2 text. Rewording that string means updating these
     * numbers, and an end past the text length makes setSpan throw.
     */
    private fun initAgreementTips() {
        val ssb = SpannableStringBuilder()
        ssb.append(getString(R.string.tv_phonenumber_tips2))
        tv_go_regist_by_pwd.text = HtmlUtils.fromHtml(UiUtils.getString(R.string.regist_notice_pwd))
        // This link opens the password-based registration screen, separate from the SMS flow.
        tv_go_regist_by_pwd.setOnClickListener { ActivityNavigator.from(activity).startWithoutFlags(RegistByPwdActivity::class.java) }
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(textView: View) {
                val intent = Intent()
                // Opens the protocol page in the in-app browser with an action bar; navigation
                // goes through the host activity's goToPage, not startActivity.
                intent.putExtra("param_url", AppUtil.webIndexUrl + "/protocol")
                intent.putExtra("show_action_bar", true)
                intent.setClass(activity, BrowserActivity::class.java)
                (activity as RegisterActivity).goToPage(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Only the underline is removed here; the link colour comes from the
                // ForegroundColorSpan added below over the same range.
                ds.isUnderlineText = false
            }
        }, 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Same pattern as the protocol link, pointing at the privacy page.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View?) {
                val intent = Intent()
                intent.putExtra("param_url", AppUtil.webIndexUrl + "/privacy")
                intent.setClass(activity, BrowserActivity::class.java)
                intent.putExtra("show_action_bar", true)
                (activity as RegisterActivity).goToPage(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // These colour spans must cover exactly the same ranges as the clickable spans so the
        // coloured text is the tappable text.
        ssb.setSpan(ForegroundColorSpan(resources.getColor(R.color.card_view_blue)), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(resources.getColor(R.color.card_view_blue)), 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not forward taps to ClickableSpan.onClick.
        fragment_register_phone_tv_tips.movementMethod = LinkMovementMethod.getInstance()
        fragment_register_phone_tv_tips.text = ssb
    }

    private fun initListeners() {
        // Logs the tap, then checks the number, and only sends a code if both checks pass.
        bt_phone_code.setBtnOnClickListener {
            SkynetStatistics.getRegisterProcedure().reportEvent("phonecodebutton", "访问", "其他", "其他指标", "访问", emptyMap())

            // Spaces from the 3-4-4 formatting are stripped before the 11-digit length check.
            // checkPhone returning 0 means the number is accepted.
            val phoneNum = fragment_register_phone_citv_number.editTextContent.replace(
                    " ".toRegex(), "")
            if (phoneNum.length != 11 || 0 != AmountFormatter.checkPhone(phoneNum)) {
                ToastUtils2.show("请输入正确的手机号")
                return@setBtnOnClickListener
            }
            // This second check runs only after the number has passed the 11-digit format check.
            if (AmountFormatter.isUnsupportedNumber(phoneNum)) {
                ToastUtils2.show("抱歉，暂不支持此段手机号码哦")
                return@setBtnOnClickListener
            }

            sendSmsCode()
            // The countdown starts right after the request is dispatched, without waiting for the
            // response, so a failed send still locks the button for the countdown.
            bt_phone_code.startCountDown()
        }

        fragment_register_phone_citv_number.editText
                .addTextChangedListener(object : TextWatcher {
                    // Carries the inserted-character count from beforeTextChanged to
                    // afterTextChanged, which does not receive it.
                    private var insertedCount = 0

                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                        // The fourth TextWatcher argument is the number of characters being
                        // inserted. 0 means a deletion and 1 means a single typed character.
                        insertedCount = after
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(editable: Editable) {
                        // 13 characters means 11 digits plus two spaces. validatePhoneNumber
                        // returns true when the number is invalid, so the negation enables the
                        // button. Because of &&, it runs only at length 13, and only then can it
                        // show its toast.
                        if (editable.length == 13 && !validatePhoneNumber()) (activity as RegisterActivity).enableNextButton()
                        else (activity as RegisterActivity).disableNextButton()

                        // Typing a 4th character turns "1381" into "138 1", and a 9th turns "138
                        // 12345" into "138 1234 5". Deleting back to length 4 ("138 ") trims it to
                        // "138", and to length 9 ("138 1234 ") trims it to "138 1234", so no
                        // trailing space is left.
                        val length = editable.toString().length
                        // >3 <4 auto add space between numbers
                        if (insertedCount == 0) {
                            if (length == 4) {
                                fragment_register_phone_citv_number.setEditText(
                                        editable.subSequence(0, 3).toString())
                            }
                            if (length == 9) {
                                fragment_register_phone_citv_number.setEditText(
                                        editable.subSequence(0, 8).toString())
                            }
                        }
                        // Only single-character insertions are reformatted; pasted text (after >
                        // 1) is left as entered.
                        if (insertedCount == 1) {
                            if (length == 4) {
                                val strBef = editable.subSequence(0, 3).toString()
                                val strAfter = editable.subSequence(3, length).toString()
                                fragment_register_phone_citv_number.setEditText("$strBef $strAfter")
                            }
                            if (length == 9) {
                                val strBef = editable.subSequence(0, 8).toString()
                                val strAfter = editable.subSequence(8, length).toString()
                                fragment_register_phone_citv_number.setEditText("$strBef $strAfter")
                            }
                        }
                        // Moves the cursor to the end after any rewrite, since replacing the text
                        // would otherwise leave it elsewhere.
                        fragment_register_phone_citv_number.editText.setSelection(fragment_register_phone_citv_number.editTextContent.length)
                    }
                })

        fragment_register_phone_citv_number.editText.apply {
            setOnFocusChangeListener { _, hasFocus ->
                // 获取焦点
                if (hasFocus) run {
                    // Reported every time the number field gains focus, not only the first time.
                    SkynetStatistics.getRegisterProcedure().reportEvent("phoneblank", "访问", "其他", "其他指标", "访问", emptyMap())
                }
            }
        }

        ct_phone_code.editText.apply {
            setOnFocusChangeListener { _, hasFocus ->
                // 获取焦点
                if (hasFocus) StatisticsManager.logDebug("A03_apphome_pass", "提交", "注册")
            }
        }
    }

    /**
     * Returns true when the number is invalid. When it does, it shows a toast and moves focus to
     * the number field, so every caller negates or early-returns on true.
     */
    private fun validatePhoneNumber(): Boolean {
        var focusView: View? = null
        var cancel = false

        fragment_register_phone_citv_number.clearError()
        val phoneNumber = fragment_register_phone_citv_number.editTextContent
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils2.show(R.string.error_phone_number_empty)
            focusView = fragment_register_phone_citv_number
            cancel = true
        } else if (!isValidPhoneNumber(fragment_register_phone_citv_number.editTextContent.replace(" ".toRegex(), ""))) {
            ToastUtils2.show(R.string.error_phone_number_required)
            focusView = fragment_register_phone_citv_number
            cancel = true
        }

        if (cancel) {
            focusView?.requestFocus()
        }

        return cancel
    }

    /**
     * Returns true when the code is valid. matches needs the whole string to fit the pattern and
     * length must exceed 1, so only 2 to 11 digits pass: "5" and "12a" fail, "123456" passes. On
     * failure it shows a toast and focuses the code field.
     */
    private fun validateSmsCode(): Boolean {
        val smsCode = ct_phone_code.editTextContent
        if (smsCode.length > 1 && smsCode.matches("^[0-9]{1,11}".toRegex()))
            return true

        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils2.show("请输入验证码")
        } else {
            ToastUtils2.show("无效的验证码")
        }

        ct_phone_code.requestFocus()
        return false
    }

    private fun isValidPhoneNumber(phoneNumber: String): Boolean {
        return phoneNumber.length == 11 && 0 == AmountFormatter.checkPhone(phoneNumber)
    }

    /**
     * The phone check runs first, so an invalid number stops before the SMS code is examined. The
     * request carries only messageId and the code, not the phone number.
     */
    fun submitRegister() {
        if (validatePhoneNumber()) return
        if (!validateSmsCode()) return
        val smsCode = ct_phone_code.editTextContent
        val request = MobileRegisterRequest()
        request.setMessageId(messageId)
        request.setSmsCode(smsCode)
        // bindUntilEvent disposes the subscription when the fragment reaches DESTROY, so the
        // callbacks below do not run against a destroyed fragment.
        ApiClient.instance.service.register(request)
                .compose(RxSchedulers.compose<MobileRegisterResponse>())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<MobileRegisterResponse>(activity as RegisterActivity, true) {
                    override fun businessFail(data: MobileRegisterResponse) {
                        handleFail(data)
                    }

                    override fun businessSuccess(data: MobileRegisterResponse) {
                        handleSuccess(data)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        ToastUtils2.show(apiErrorModel.message)
                    }
                })
    }

    override fun repeat() {

    }

    override fun requestData() {

    }

    private fun handleFail(data: MobileRegisterResponse) {
        data.getHead().getErrCode()
        val errorMessage = data.getHead().getErrMsg()
        // A null server message becomes an empty toast rather than a crash.
        ToastUtils2.show(errorMessage ?: "")
    }

    /**
     * Stores the returned token, login name and customer id in UserSession, along with loginType 2
     * and today's date. It then saves the login info and passes the phone number to the activity
     * as displayed, spaces included, e.g. "138 1234 5678".
     */
    private fun handleSuccess(data: MobileRegisterResponse) {
        SkynetStatistics.getRegisterProcedure().reportEvent("register","访问", "其他", "其他指标", "注册成功", "", "")

        val today = System.currentTimeMillis()
        // SimpleDateFormat uses the device's default locale and time zone, so the stored date is
        // the local calendar day.
        @SuppressLint("SimpleDateFormat") val formatter = SimpleDateFormat("yyyy-MM-dd")
        val lastLoginDate = formatter.format(today)
        val token = data.getBody().getToken()
        UserSession.setToken(token)
        val loginName = data.getBody().getLoginName()

        UserSession.setLoginName(loginName)
        val customerId = data.getBody()?.getCustomerId()
        UserSession.setCustomerId(customerId)
        UserSession.setLoginType(2)
        UserSession.setLastLoginDate(lastLoginDate)
        MyApplication.getInstance().getCache().putString("loginType", "0")
        AppUtils.saveLoginInfo(activity)
        val phone = fragment_register_phone_citv_number.editTextContent
        (activity as RegisterActivity).onRegisterSuccess(phone)
    }

    fun sendSmsCode() {
        val request = SendSmsRequest()
        // The number has its spaces stripped before RsaUtils.encrypt, so only the 11 digits are
        // encrypted.
        request.setMobileNo(RsaUtils.encrypt(fragment_register_phone_citv_number.editTextContent.replace(" ".toRegex(), "")))
        request.setUse("1")
        // Unlike register, this subscription is not bound to a fragment lifecycle event; its
        // success callback only writes messageId.
        ApiClient.instance.service.sendSms(request)
                .compose(RxSchedulers.compose<SendSmsResponse>())
                .subscribe(object : ApiSubscriber<SendSmsResponse>() {
                    override fun businessFail(data: SendSmsResponse) {
                        val errorMessage = data.getHead().getErrMsg()
                        ToastUtils2.show(errorMessage ?: "")
                    }

                    override fun businessSuccess(data: SendSmsResponse) {
                        // A null messageId in the body is stored as an empty string.
                        messageId = data.getBody().getMessageId() ?: ""
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        ToastUtils2.show(apiErrorModel.message)
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
