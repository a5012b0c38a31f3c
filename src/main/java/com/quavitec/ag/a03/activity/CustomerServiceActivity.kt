/*
 * Shows a customer service menu with a fixed phone line, an online helper page, a voice call and a
 * recall request page. The voice call picks one of two callee ids by the user's star level. It
 * identifies the caller by mobile number, or by login name when no mobile number is stored. On
 * load the screen also sends an assistant request tied to the activity's lifetime.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.request.AssistantRequest
import com.quavitec.ag.a03.data.response.AssistantResponse
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.StatusBarHelper
import com.voicecalls.VoiceCallActivity
import kotlinx.android.synthetic.main.activity_customer_service.*

class CustomerServiceActivity : BaseToolBarActivity() {
    override fun initListener() {
        // Dials the fixed number through AmountFormatter.dial instead of opening a page.
        tv_customer.setOnClickListener { AmountFormatter.dial(this, "4000000000") }
        rl_online_customer.setOnClickListener { goToPage(Intent(this, CustomerHelperActivity::class.java)) }
        rl_voice.setOnClickListener {
            val callee: String
            // Star level 4 or above goes to the first callee id, and anything lower, such as 3,
            // goes to the second. The caller string is built the same way in both branches.
            if (UserSession.getStarLevel() >= 4) {
                callee = if (!TextUtils.isEmpty(UserSession.getMobileNo())) {
                    UserSession.getMobileNo()
                } else {
                    UserSession.getLoginName()
                }
                VoiceCallActivity.startVoiceCall(this, "7770000000000001", if (!TextUtils.isEmpty(UserSession.getMobileNo())) {
                    UserSession.getMobileNo()
                } else {
                    UserSession.getLoginName()
                })
            } else {
                VoiceCallActivity.startVoiceCall(this, "7770000000000002", if (!TextUtils.isEmpty(UserSession.getMobileNo())) {
                    UserSession.getMobileNo()
                } else {
                    UserSession.getLoginName()
                })
            }
        }
        rl_recall.setOnClickListener { goToPage(Intent(this@CustomerServiceActivity, PhoneRecallActivity::class.java)) }
    }
    
    override fun initData() {
        val assistantRequest = AssistantRequest()
        // The request is sent with no fields set. bindUntilEvent drops the subscription on
        // DESTROY, so no callback runs on a finished activity.
        ApiClient.instance.service.assistant(assistantRequest)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<BaseResponseObject?>(this@CustomerServiceActivity, false) {
                    override fun businessSuccess(baseResponse: BaseResponseObject?) {
                        // Both business callbacks cast the reply to AssistantResponse, so any
                        // other subtype throws ClassCastException.
                        handleSuccess(baseResponse as AssistantResponse)
                    }
                    
                    fun handleSuccess(data: AssistantResponse) {
                    
                    }
                    
                    override fun businessFail(baseResponse: BaseResponseObject?) {
                        handleFailure(baseResponse as AssistantResponse)
                    }
                    
                    fun handleFailure(data: AssistantResponse) {
                    
                    }
                    
                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setBackground(R.color.white)
        setTile("客服中心")
        isShowBack(true)
    }
    
    override fun getLayoutId(): Int {
        return R.layout.activity_customer_service
    }
}
