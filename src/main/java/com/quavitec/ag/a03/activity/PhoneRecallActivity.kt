/*
 * Lets a user ask for a phone callback either to the number bound to the logged-in account or to a
 * number typed on screen and confirmed by an SMS code. Tapping send-code stores the server's
 * messageId in a field, and the specified-number request later sends that id with the typed code,
 * so the SMS step has to come first. Each network call goes through ApiClient and RxSchedulers and
 * is bound to the DESTROY event, so responses arriving after destruction are dropped. One
 * CountDownTimer field drives the 60-second resend lockout on the send-code button and is
 * cancelled in onDestroy.
 */
package com.quavitec.ag.a03.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.trello.rxlifecycle2.android.ActivityEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.request.CallBackRequest
import com.quavitec.ag.a03.data.request.SendSmsRequest
import com.quavitec.ag.a03.data.response.CallBackResponse
import com.quavitec.ag.a03.data.response.SendSmsResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.RsaUtils
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.view.CommonDialog
import com.quavitec.ag.a03.view.CustomDialog

/**
 * 电话回拨
 */
class PhoneRecallActivity : BaseToolBarActivity() {
    /**
     * Holds the timer last built by createCountDownTimer, so that onDestroy can cancel it and its
     * ticks stop touching this activity's views.
     */
    private var countDownTimer: CountDownTimer? = null
    override fun getLayoutId(): Int = R.layout.activity_phone_recall

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setBackground(R.color.white)
        setTile("电话回拨")
        isShowBack(true)
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so that no onTick or onFinish runs against a destroyed
        // activity.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * Nothing is loaded at start; all work begins from the listeners below.
     */
    override fun initData() {}
    override fun initListener() {
        //绑定手机回拨
        findViewById<View>(R.id.btn_recall_bind_num).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // When the login type is 0, the dialog from showLoginDialog(4) is shown and no
                // callback request is sent.
                if (UserSession.getLoginType() == 0) {
                    showLoginDialog(4)
                    return
                }
                val callBackRequest = CallBackRequest()
                callBackRequest.setLoginName(UserSession.getLoginName())
                // This path uses type 1 and sends only the login name, with no phone number or
                // code; the specified-number path below uses type 0.
                callBackRequest.setType(1)
                val mObservable = ApiClient.instance.service.callBack(callBackRequest).compose(RxSchedulers.compose())
                // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so
                // none of the callbacks below run on a dead screen.
                mObservable.compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(object: ApiObserver<CallBackResponse>(this@PhoneRecallActivity, true){
                            override fun failure(code: Int, error: ApiErrorModel) {
                                Toast.makeText(this@PhoneRecallActivity, error.message, Toast.LENGTH_SHORT).show()
                            }

                            override fun businessFail(data: CallBackResponse) {
                                showError(data)
                            }

                            override fun businessSuccess(data: CallBackResponse) {
                                showSuccess(data)
                            }

                            private fun showError(data: CallBackResponse) {
                                Toast.makeText(this@PhoneRecallActivity, data.head.errMsg, Toast.LENGTH_SHORT).show()
                            }

                            private fun showSuccess(data: CallBackResponse) {
                                // Only the right button is kept, and OK just dismisses the dialog;
                                // unlike the specified-number path, the activity stays open.
                                val dialog  = CustomDialog(this@PhoneRecallActivity)
                                dialog.show(0f)
                                dialog.setTitle("客户代表将于10分钟内为您致电，请保持电话畅通哦 (^o^)")
                                dialog.setRightText("确定")
                                dialog.hideLeftButton()
                                dialog.setBtnOkOnclick(object: View.OnClickListener{
                                    override fun onClick(v: View?) {
                                        dialog.dismiss()
                                    }
                                })

                            }

                        })
            }
        })
        //指定号码回拨
        findViewById<View>(R.id.btn_recall_specify_num).setOnClickListener(object: View.OnClickListener{
            public override fun onClick(v: View?) {
                val phoneString: String = (findViewById<View>(R.id.et_phone_number) as EditText).text.toString()
                // Here the input is only checked for being blank, not with isValidPhone, so any
                // non-blank text is sent as the mobile number.
                if (TextUtils.isEmpty(phoneString.trim())) {
                    ToastUtils2.show("手机号不能为空")
                    return
                }
                val callBackRequest: CallBackRequest = CallBackRequest()
                callBackRequest.setLoginName(UserSession.getLoginName())
                callBackRequest.setType(0)
                // messageId stays null until a send-code request succeeds, and it is passed as is;
                // a server errCode of GW_800205 is then mapped to a "send the code first" toast.
                callBackRequest.setMessageId(messageId)
                callBackRequest.setMobileNo((findViewById<View>(R.id.et_phone_number) as EditText).text.toString().trim())
                callBackRequest.setSmsCode((findViewById<View>(R.id.et_verify_code) as EditText).text.toString().trim())
                val mObservable = ApiClient.instance.service.callBack(callBackRequest).compose(RxSchedulers.compose())
                mObservable.compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(object: ApiObserver<CallBackResponse>(this@PhoneRecallActivity, true){
                            override fun failure(code: Int, error: ApiErrorModel) {
                                Toast.makeText(this@PhoneRecallActivity, error.message, Toast.LENGTH_SHORT).show()
                            }

                            override fun businessFail(data: CallBackResponse) {
                                showError(data)
                            }

                            override fun businessSuccess(data: CallBackResponse) {
                                showSuccess(data)
                            }

                            private fun showError(data: CallBackResponse) {
                                // Only this error code gets a local message; every other business
                                // failure shows the server's errMsg.
                                if ("GW_800205" == data.head.errCode) {
                                    Toast.makeText(this@PhoneRecallActivity, "请先发送验证码", Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@PhoneRecallActivity, data.head.errMsg, Toast.LENGTH_SHORT).show()
                                }
                            }

                            private fun showSuccess(data: CallBackResponse) {
                                // The dialog appears only when body is exactly true; false or null
                                // gives no feedback at all.
                                if(data.body == true) {
                                    val dialog  =   CustomDialog(this@PhoneRecallActivity);
                                    dialog.show(0f)
                                    dialog.setTitle("客户代表将于10分钟内为您致电，请保持电话畅通哦 (^o^)")
                                    dialog.setRightText("确定")
                                    dialog.hideLeftButton()
                                    dialog.setBtnOkOnclick(object: View.OnClickListener{
                                        override fun onClick(v: View?) {
                                            dialog.dismiss();
                                            // Confirming closes both the dialog and the activity,
                                            // since the callback is already booked.
                                            finish();
                                        }
                                    })
                                    var smsButton: TextView = findViewById<View>(R.id.tv_send_code) as TextView
                                    // This resets the label, but a running timer overwrites it on
                                    // its next tick, and the button stays disabled until onFinish.
                                    smsButton.text = "发送验证码"
                                }
                            }

                        })
            }
        })
        // 发送短信
        findViewById<View>(R.id.tv_send_code).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val phoneString: String = (findViewById<View>(R.id.et_phone_number) as EditText).text.toString()
                val rightPhoneNumber: String = phoneString.trim()
                // A trimmed input such as "1380013800" (10 characters) fails here and no request
                // or countdown starts.
                if (!isValidPhone(rightPhoneNumber)) {
                    ToastUtils2.show("手机号无效")
                    return
                }
                var smsButton:TextView = findViewById<View>(R.id.tv_send_code) as TextView
                // The button is disabled and the countdown starts before the request is sent, so
                // the 60-second lockout applies even if sending fails; only onFinish enables the
                // button again.
                smsButton.isEnabled = false
                val countDownTimer: CountDownTimer? = createCountDownTimer(60)
                countDownTimer?.start()
                val request = SendSmsRequest()
                request.use = "9"
                request.loginName = UserSession.getLoginName()
                // The number is passed through RsaUtils.encrypt for this request, while the
                // callback request above sends the plain trimmed number.
                request.mobileNo = RsaUtils.encrypt(rightPhoneNumber)
                val mObservable = ApiClient.instance.service.sendSms(request).compose(RxSchedulers.compose())
                mObservable.compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(object: ApiObserver<SendSmsResponse> (this@PhoneRecallActivity){
                            override fun failure(code: Int, error: ApiErrorModel) {
                                ToastUtils2.show("" + error.message)
                            }

                            override fun businessFail(data: SendSmsResponse) {
                                showError(data)
                            }

                            override fun businessSuccess(data: SendSmsResponse) {
                                showSuccess(data)
                            }

                            private fun showError(data: SendSmsResponse) {
                                ToastUtils2.show(data.head.errMsg)
                            }

                            private fun showSuccess(data: SendSmsResponse) {
                                // A later successful send replaces this id, so the callback
                                // request always uses the most recent code's messageId.
                                messageId = data.body.messageId
                                ToastUtils2.show("发送验证码成功")
                            }

                        }
                )
            }
        })
    }

    /**
     * Written only by a successful send-code response and read by the specified-number callback
     * request.
     */
    private var messageId: String? = null
    /**
     * Passes the type to CommonDialog under the "type" key and shows it with the fragment tag
     * "login".
     */
    private fun showLoginDialog(type:Int) {
        val bundle = Bundle()
        bundle.putInt("type", type)
        val loginDialogFragment = CommonDialog()
        loginDialogFragment.arguments = bundle
        loginDialogFragment.show(supportFragmentManager, "login")
    }

    /**
     * Because && short-circuits, checkPhone is only called for inputs that are exactly 11
     * characters long.
     */
    private fun isValidPhone(phoneNumber: String):Boolean {
        // Both must pass: exactly 11 characters, and checkPhone returning 0.
        return phoneNumber.length == 11 && AmountFormatter.checkPhone(phoneNumber) == 0
    }

    /**
     * Stores the new timer in the field, replacing any earlier reference, and returns it; with sec
     * = 60 it runs 60000 ms and ticks every 1000 ms.
     */
    private fun createCountDownTimer(sec: Long): CountDownTimer? {
        countDownTimer = object : CountDownTimer(sec * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val smsButton = findViewById<View>(R.id.tv_send_code) as TextView
                smsButton.setTextColor(resources.getColor(R.color.color_999999))
                // Seconds come from integer division, so 59400 ms left shows 59; the value is
                // inserted into the bind_mobile_phone_activity_wait_tip format string.
                smsButton.text = String.format(getString(R.string.bind_mobile_phone_activity_wait_tip), millisUntilFinished / 1000)
            }

            override fun onFinish() {
                val smsButton = findViewById<View>(R.id.tv_send_code) as TextView
                // onFinish undoes the grey colour set in onTick, shows the resend text and enables
                // the button again.
                smsButton.setTextColor(resources.getColor(R.color.color_7c86e9))
                smsButton.text = "重新发送验证码"
                smsButton.isEnabled = true
            }
        }
        return countDownTimer
    }
}
