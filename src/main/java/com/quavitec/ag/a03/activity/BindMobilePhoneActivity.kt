/*
 * Collects a mobile number to bind, asks the server to send it a verification code, and then hands
 * off to VerifyCodeActivity. onCreate reads the intent into three flags. A "title" extra sets the
 * title and fromExtraTitle; otherwise a number already held in UserSession is filled in, locked,
 * and sets hasBoundPhone, and "addCard" is read in both cases. A text watcher keeps the field in
 * the "123 4567 8901" shape and enables submit only for valid 13-character text. Submit opens a
 * confirmation dialog whose OK button calls sendCodeByLoginName when hasBoundPhone is set and
 * sendSms otherwise; both choose the "type" extra from the flags.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.request.SendCodeByLoginNameRequest
import com.quavitec.ag.a03.data.request.SendSmsRequest
import com.quavitec.ag.a03.data.response.SendSmsResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.KeyboardUtils
import com.quavitec.ag.a03.util.RsaUtils
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.CustomDialog
import com.quavitec.ag.a03.view.CustomInputTextView
import java.io.Serializable

/**
 * Fills BaseToolBarActivity's hooks with its layout, listeners and toolbar setup; initData is left
 * empty, so every intent extra is read in onCreate instead.
 */
class BindMobilePhoneActivity : BaseToolBarActivity() {

    /**
     * 提示弹框
     */
    private var dialog: CustomDialog? = null

    /**
     * 由传入的标题打开
     */
    private var fromExtraTitle: Boolean = false

    /**
     * 已有手机号
     */
    private var hasBoundPhone: Boolean = false

    /**
     * 绑卡没手机
     */
    private var addCard: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_mobile_phone
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyTheme(findViewById<View>(android.R.id.content))
        StatusBarHelper.setStatusBar(this)

        // A non-null "title" extra skips the bound-number prefill below, so hasBoundPhone stays
        // false whenever fromExtraTitle is true.
        val fromIntent = intent.getStringExtra("title")
        if(fromIntent != null) {
            setTile(fromIntent)
            fromExtraTitle = true
        }else{
            setTile(getString(R.string.bind_mobile_phone_activity_title))
            // 已有手机号时直接带入并锁定输入框
            if (!TextUtils.isEmpty(UserSession.getMobileNo())) {
                // With a bound number the field is filled and locked, and submit is made clickable
                // here directly, since the user never types the text that would otherwise enable
                // it.
                hasBoundPhone = true
                findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
                findViewById<CustomInputTextView>(R.id.et_phone_number).lockInput()
                findViewById<CustomInputTextView>(R.id.et_phone_number).editText.setText(UserSession.getMobileNo())
                findViewById<CustomInputTextView>(R.id.et_phone_number).editText.isFocusable = false
                findViewById<CustomInputTextView>(R.id.et_phone_number).editText.isFocusableInTouchMode = false
                findViewById<TextView>(R.id.tv_submit).setTextColor(resources.getColor(R.color.them_text_color))
                findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.bg_button_next_bottom)
                findViewById<TextView>(R.id.tv_submit).isClickable = true
            }
        }

        // 绑卡没手机
        addCard = intent.getBooleanExtra("addCard", false)
        setBackground(R.color.white)
        isShowBack(true)
    }

    override fun initListener() {
        // A new CustomDialog is built on every tap and kept in dialog so onPause can dismiss it;
        // its description shows the field text as displayed, spaces included.
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            dialog = CustomDialog(this@BindMobilePhoneActivity)
            dialog?.show(0.0f)
            dialog?.setTitle(getString(R.string.bind_mobile_phone_activity_confirm))
            dialog?.setContent(getString(R.string.bind_mobile_phone_activity_label))
            dialog?.setDescription(findViewById<CustomInputTextView>(R.id.et_phone_number).editTextContent)
            dialog?.setBtnCancelOnclick(View.OnClickListener { dialog?.dismiss() })
            dialog?.setBtnOkOnclick(View.OnClickListener {
                dialog?.dismiss()
                // OK closes the dialog before sending; a bound number goes through the login-name
                // request, and a typed number is sent by sendSms.
                if (hasBoundPhone) {
                    sendCodeByLoginName()
                } else {
                    sendSms()
                }
            })
        }

        findViewById<CustomInputTextView>(R.id.et_phone_number).editText.addTextChangedListener(object : TextWatcher {
            // Holds the after argument of the last beforeTextChanged: 0 for a deletion, 1 for one
            // typed character, and larger for a paste or a whole-text setText, which
            // afterTextChanged uses to pick a branch.
            private var previousCount: Int = 0

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                previousCount = after
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                val currentLength = editable.length

                // Submit is enabled only at 13 characters, the length of "123 4567 8901", and only
                // when validatePhoneInput returns false; it returns true on error and also shows
                // or clears the field error as a side effect.
                if (currentLength == 13 && !validatePhoneInput()) {
                    findViewById<TextView>(R.id.tv_submit).setTextColor(resources.getColor(R.color.them_text_color))
                    findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.bg_button_next_bottom)
                    findViewById<TextView>(R.id.tv_submit).isClickable = true
                } else {
                    findViewById<TextView>(R.id.tv_submit).setTextColor(resources.getColor(R.color.line_color))
                    findViewById<TextView>(R.id.tv_submit).setBackgroundResource(R.drawable.bg_button_next_bottom_disable)
                    findViewById<TextView>(R.id.tv_submit).isClickable = false
                }

                // 手動刪除時，長度為4或9表示最後剩下空格，一併去掉
                if (previousCount == 0) {
                    val stringEditable: String = editable.toString()
                    val length: Int = stringEditable.length
                    if (length == 4) {
                        findViewById<CustomInputTextView>(R.id.et_phone_number).editText.setText(
                            stringEditable.subSequence(0, stringEditable.length - 1).toString()
                        )
                    }
                    if (length == 9) {
                        findViewById<CustomInputTextView>(R.id.et_phone_number).editText.setText(
                            stringEditable.subSequence(0, stringEditable.length - 1).toString()
                        )
                    }
                }

                // 手動輸入時，在第3位與第8位後補上空格
                if (previousCount == 1) {
                    val stringEditable: String = editable.toString()
                    val length: Int = stringEditable.length
                    // Example: typing 4 after "123" gives "1234", rewritten as "123 4"; typing 8
                    // after "123 4567" gives "123 45678", rewritten as "123 4567 8". Each setText
                    // replaces the whole text, so the watcher runs again with previousCount equal
                    // to the new length.
                    if (length == 4) {
                        findViewById<CustomInputTextView>(R.id.et_phone_number).editText.setText(
                            String.format(
                                "%s %s",
                                stringEditable.subSequence(
                                    0,
                                    stringEditable.length - 1
                                ), stringEditable.subSequence(stringEditable.length - 1, length)
                            )
                        )
                    }
                    if (length == 9) {
                        findViewById<CustomInputTextView>(R.id.et_phone_number).editText.setText(
                            String.format(
                                "%s %s",
                                stringEditable.subSequence(
                                    0,
                                    stringEditable.length - 1
                                ), stringEditable.subSequence(stringEditable.length - 1, length)
                            )
                        )
                    }
                }

                // 一次貼上多個字元且沒有空格時，重新格式化
                if (previousCount >= 4 && !editable.toString().contains(" ")) {
                    // Text that already holds a space is left alone, which also covers the
                    // re-entrant calls from the setText calls above, whose previousCount is the
                    // full new length.
                    findViewById<CustomInputTextView>(R.id.et_phone_number).editText.setText(
                        AmountFormatter.formatPhoneNumber(editable.toString())
                    )
                }
                // The caret is put at the end of the field content after every change, since each
                // setText replaces the text along with its selection.
                findViewById<CustomInputTextView>(R.id.et_phone_number).editText.setSelection(findViewById<CustomInputTextView>(R.id.et_phone_number).editTextContent.length)
            }
        })
        // The activity itself is the layout listener, so onLayoutChange sees the content view
        // resize as the keyboard opens or closes.
        findViewById<RelativeLayout>(R.id.content).addOnLayoutChangeListener(this)
        KeyboardUtils.showKeyboard(findViewById<CustomInputTextView>(R.id.et_phone_number), baseContext)
    }

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // A bottom edge that moves up by more than keyHeight counts as the keyboard opening and
        // shows submit. Moving down by more than keyHeight hides it, except with a bound number,
        // where submit stays visible. A zero bottom on either side, as on a first layout, is
        // ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            findViewById<TextView>(R.id.tv_submit).visibility = View.VISIBLE
        } else if (oldBottom != 0 && bottom != 0 && ((bottom - oldBottom) > keyHeight ) && !hasBoundPhone) {
            findViewById<TextView>(R.id.tv_submit).visibility = View.INVISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes any open confirmation and the keyboard when the screen leaves the foreground, so
        // neither stays up over the next page.
        if (dialog != null) {
            dialog?.dismiss()
        }
        KeyboardUtils.hideKeyboard(baseContext)
    }

    /**
     * 验证手机号码
     *
     * @return 输入有误时返回 true
     */
    private fun validatePhoneInput(): Boolean {
        // Returns true on error. Empty text shows the empty-number message. Text that is not 11
        // characters after removing spaces, or that AmountFormatter.checkPhone does not answer
        // with 0, shows the format message. In both cases the field takes focus; a valid number
        // clears the error instead.
        var result: Boolean
        var view: View? = null

        if (TextUtils.isEmpty(findViewById<CustomInputTextView>(R.id.et_phone_number).editTextContent)) {
            findViewById<CustomInputTextView>(R.id.et_phone_number).showError(getString(R.string.error_phone_number_empty))
            view = findViewById<CustomInputTextView>(R.id.et_phone_number).editText
            result = true

        } else if (!isValidPhoneNumber(findViewById<CustomInputTextView>(R.id.et_phone_number).editText.text.toString().replace(" ", ""))) { //格式验证
            findViewById<CustomInputTextView>(R.id.et_phone_number).showError(getString(R.string.error_phone_number_required))
            view = findViewById<CustomInputTextView>(R.id.et_phone_number).editText
            result = true

        } else {
            result = false
        }

        if (result) {
            view?.requestFocus() //獲取焦點
        } else {
            findViewById<CustomInputTextView>(R.id.et_phone_number).clearError()
        }

        return result
    }

    /**
     * 以输入的手机号码发送验证码
     */
    private fun sendSms() {
        val request = SendSmsRequest()
        // The number is sent without spaces and encrypted with RsaUtils; use is "5" when the
        // screen was opened with a title extra and "3" otherwise.
        request.mobileNo = RsaUtils.encrypt(findViewById<CustomInputTextView>(R.id.et_phone_number).editText.text.toString().replace(" ", ""))
        request.use = if (fromExtraTitle) "5" else "3"
        request.loginName = UserSession.getLoginName()
        // bindUntilEvent ends the subscription at DESTROY, so a late response does not reach the
        // views of a destroyed activity.
        ApiClient.instance.service.sendSms(request)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<SendSmsResponse>(this@BindMobilePhoneActivity) {
                // Business errors show the server's head message under the field; failure does the
                // same with apiErrorModel.message.
                override fun businessFail(data: SendSmsResponse) {
                    findViewById<CustomInputTextView>(R.id.et_phone_number).showError(data.head?.errMsg)
                }

                override fun businessSuccess(data: SendSmsResponse) {
                    val intent = Intent(this@BindMobilePhoneActivity, VerifyCodeActivity::class.java)
                    // phone_num is the field text with its spaces, not the stripped and encrypted
                    // request value.
                    intent.putExtra("phone_num", findViewById<CustomInputTextView>(R.id.et_phone_number).editText.text.toString())
                    // The title extra takes precedence over addCard: a title gives type 0,
                    // otherwise addCard gives 6, otherwise 1.
                    if (fromExtraTitle) {
                        intent.putExtra("type", 0)
                    } else if (addCard) {
                        intent.putExtra("type", 6)
                    } else {
                        intent.putExtra("type", 1)
                    }
                    intent.putExtra("messageId", data.body.messageId)
                    intent.putExtra("expire", data.body.expire as Serializable?)
                    goToPage(intent)
                }

                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    findViewById<CustomInputTextView>(R.id.et_phone_number).showError(apiErrorModel.message)
                }
            })
    }

    /**
     * 以登录名向已绑定的手机发送验证码
     */
    private fun sendCodeByLoginName() {
        val request = SendCodeByLoginNameRequest()
        // Only use "3" is set, and no number goes into this request, unlike sendSms.
        request.use = "3"
        ApiClient.instance.service.sendCodeByLoginName(request)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<SendSmsResponse>(this@BindMobilePhoneActivity) {
                override fun businessFail(data: SendSmsResponse) {
                    findViewById<CustomInputTextView>(R.id.et_phone_number).showError(data.head?.errMsg)
                }

                override fun businessSuccess(data: SendSmsResponse) {
                    val intent = Intent(this@BindMobilePhoneActivity, VerifyCodeActivity::class.java)
                    intent.putExtra("phone_num", findViewById<CustomInputTextView>(R.id.et_phone_number).editText.text.toString())
                    // There is no fromExtraTitle branch here, because this path needs
                    // hasBoundPhone, which is only set when no title extra was given.
                    if (addCard) {
                        intent.putExtra("type", 6)
                    } else {
                        intent.putExtra("type", 1)
                    }
                    intent.putExtra("messageId", data.body.messageId)
                    intent.putExtra("expire", data.body.expire as Serializable?)
                    startActivity(intent)
                }

                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    findViewById<CustomInputTextView>(R.id.et_phone_number).showError(apiErrorModel.message)
                }
            })
    }

    /**
     * 验证手机号码是否合法
     *
     * @param phoneNumber 手机号码字符串
     * @return 手机号码是否合法
     */
    private fun isValidPhoneNumber(phoneNumber: String): Boolean {
        // Example: "123 4567 8901" stripped to "12345678901" passes the length test and then
        // depends on checkPhone returning 0.
        return phoneNumber.length == 11 && AmountFormatter.checkPhone(phoneNumber) == 0
    }

}
