/*
 * Shows the bound phone number and offers two actions, changing the number and turning off phone
 * login, each confirmed through a CustomDialog. initData loads account info and uses its
 * phone-activity flag to show or hide the turn-off option. Confirming either dialog calls sendCode
 * with its own use code and type. On success, sendCode posts UpdateSafeCenterInfoEvent and opens
 * VerifyCodeActivity, passing the phone number, type, messageId and expiry. Both requests are
 * bound until ActivityEvent.DESTROY, so their callbacks stop once the activity is destroyed.
 */
package com.quavitec.ag.a03.activity



import com.quavitec.ag.a03.event.UpdateSafeCenterInfoEvent
import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.request.GetByLoginNameExRequest
import com.quavitec.ag.a03.data.request.SendCodeByLoginNameRequest
import com.quavitec.ag.a03.data.response.GetByLoginNameExResponse
import com.quavitec.ag.a03.data.response.SendSmsResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.CustomDialog
import java.io.Serializable

class ChangePhoneNumberActivity : BaseToolBarActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_change_phone_number
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTile(getString(R.string.bind_mobile_phone_activity_phone_number))
        StatusBarHelper.setStatusBar(this)
        setBackground(R.color.white)
        isShowBack(true)
    }

    override fun initListener() {
        val closePhoneLogin = findViewById<TextView>(R.id.tv_close_phone_login)
        closePhoneLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@ChangePhoneNumberActivity.showLogoutDialog()
            }
        })
        val btnChangePhoneNum = findViewById<TextView>(R.id.tv_change_phone_num)
        btnChangePhoneNum.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // UserSession must hold a mobile number here, because the !! throws
                // NullPointerException when it is null.
                this@ChangePhoneNumberActivity.showChangePhoneDialog(UserSession.getMobileNo()!!)
            }
        })
    }

    override fun initData() {
        val request = GetByLoginNameExRequest()
        // The flag requested here is the value that updatePhoneLoginViews reads back from the
        // response body.
        request.setInclPhoneActivityFlag(1)
        ApiClient.instance.service.getByLoginNameEx(request)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<GetByLoginNameExResponse>(this@ChangePhoneNumberActivity, false) {
                override fun businessFail(response: GetByLoginNameExResponse) {
                    onBusinessFailed(response)
                }

                override fun businessSuccess(response: GetByLoginNameExResponse) {
                    updatePhoneLoginViews(response)
                }

                // A network failure changes no views, so the turn-off option keeps the visibility
                // it has in the layout.
                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                }

                private fun onBusinessFailed(data: GetByLoginNameExResponse) {
                }

                private fun updatePhoneLoginViews(data: GetByLoginNameExResponse) {
                    // A null body and a null flag are handled the same way: both lead to the
                    // hiding branch.
                    val phoneActivityFlag = if (data.getBody() != null) data.getBody().getPhoneActivityFlag() else null
                    // Only a flag of exactly 1 shows the turn-off button and its tip. A flag of 0
                    // or any other value hides both.
                    if (phoneActivityFlag != null && phoneActivityFlag == 1) {
                        this@ChangePhoneNumberActivity.findViewById<View>(R.id.tv_close_phone_login).visibility = View.VISIBLE
                        this@ChangePhoneNumberActivity.findViewById<View>(R.id.tv_phone_login_tip).visibility = View.VISIBLE
                        return
                    }
                    this@ChangePhoneNumberActivity.findViewById<View>(R.id.tv_close_phone_login).visibility = View.GONE
                    this@ChangePhoneNumberActivity.findViewById<View>(R.id.tv_phone_login_tip).visibility = View.GONE
                }
            })
        val tvPhoneNumber = findViewById<TextView>(R.id.tv_phone_number)
        // The number is filled from UserSession right away, without waiting for the request.
        // onSendSuccess later reads it back from this view.
        tvPhoneNumber.setText(UserSession.getMobileNo())
    }

    private fun showChangePhoneDialog(phone: String) {
        val dialog = CustomDialog(this)
        dialog.show(0f)
        dialog.setTitle(getString(R.string.bind_mobile_phone_activity_change_phone))
        dialog.setContent(getString(R.string.bind_mobile_phone_activity_label))
        dialog.setDescription(phone)
        dialog.setBtnCancelOnclick(PhoneChangeCancelListener(dialog))
        dialog.setBtnOkOnclick(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                // The change-number flow passes use "5" and type 5. Only the type travels on to
                // VerifyCodeActivity.
                this@ChangePhoneNumberActivity.sendCode("5", 5)
            }
        })
    }

    private fun showLogoutDialog() {
        val dialog = CustomDialog(this)
        dialog.show(0f)
        dialog.setTitle("确定关闭手机号登录？")
        dialog.setContent("关闭后，你将不能将此手机号用作登录\n你必须使用用户名+密码方式登录")
        dialog.setBtnCancelOnclick(LogoutCancelListener(dialog))
        dialog.setBtnOkOnclick(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
                // The turn-off flow passes use "10" and type 7, which lets VerifyCodeActivity tell
                // the two flows apart.
                this@ChangePhoneNumberActivity.sendCode("10", 7)
            }
        })
    }

    /**
     * The use code goes into the request, while type is held only for the success callback, which
     * forwards it as the "type" extra.
     */
    private fun sendCode(use: String, type: Int) {
        val request = SendCodeByLoginNameRequest()
        request.setUse(use)
        ApiClient.instance.service.sendCodeByLoginName(request)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<SendSmsResponse>(this@ChangePhoneNumberActivity) {
                override fun businessFail(response: SendSmsResponse) {
                    onSendFailed(response)
                }

                override fun businessSuccess(response: SendSmsResponse) {
                    onSendSuccess(response, type)
                }

                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    // Transport-level errors show apiErrorModel.message, whereas business failures
                    // show the errMsg from the response head.
                    Toast.makeText(this@ChangePhoneNumberActivity.baseContext, apiErrorModel.message, Toast.LENGTH_LONG).show()
                }

                private fun onSendFailed(data: SendSmsResponse) {
                    Toast.makeText(this@ChangePhoneNumberActivity.baseContext, data.head.getErrMsg(), Toast.LENGTH_LONG).show()
                }

                private fun onSendSuccess(data: SendSmsResponse, type: Int) {
                    // The event is posted before navigation, so subscribers learn of the send even
                    // while VerifyCodeActivity opens.
                    EventBus.getDefault().post(UpdateSafeCenterInfoEvent())
                    val intent = Intent(this@ChangePhoneNumberActivity, VerifyCodeActivity::class.java)
                    val tvPhoneNumber = this@ChangePhoneNumberActivity.findViewById<TextView>(R.id.tv_phone_number)
                    intent.putExtra("phone_num", tvPhoneNumber.text.toString())
                    intent.putExtra("type", type)
                    intent.putExtra("messageId", data.body.getMessageId())
                    // The cast to Serializable? picks the putExtra(String, Serializable) overload
                    // and lets a null expiry through.
                    intent.putExtra("expire", data.body.getExpire() as Serializable?)
                    this@ChangePhoneNumberActivity.goToPage(intent)
                }
            })
    }
}
