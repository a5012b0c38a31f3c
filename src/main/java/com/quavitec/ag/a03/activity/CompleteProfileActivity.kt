/*
 * Lets the user enter and submit a real name. initData reads the stored real name and message from
 * UserSession. With no name it may show a welcome dialog; with a name it fills and locks the field
 * and hides the next button. Tapping next runs validateTrueName, which either flags the name field
 * or calls saveProfile. On success, saveProfile posts UpdateSafeCenterInfoEvent, stores the name
 * in UserSession, starts loadLoginInfo and finishes with RESULT_OK.
 */
package com.quavitec.ag.a03.activity


import org.greenrobot.eventbus.EventBus
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.request.GetByLoginNameRequest
import com.quavitec.ag.a03.data.request.ModifyUserInfoRequest
import com.quavitec.ag.a03.data.response.GetByLoginNameResponse
import com.quavitec.ag.a03.data.response.ModifyUserInfoResponse
import com.quavitec.ag.a03.event.UpdateSafeCenterInfoEvent
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.CommonDialog
import com.quavitec.ag.a03.view.CustomInputTextView
import com.quavitec.ag.a03.view.GradationScrollView
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class CompleteProfileActivity : BaseToolBarActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_complete_profile
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setTile(getString(R.string.complete_profile_title))
        setBackground(R.color.white)
        isShowBack(true)
        val sv = findViewById<GradationScrollView>(R.id.sv_complete_profile)
        // Attaches an overscroll effect to the scroll view found by sv_complete_profile in the
        // layout.
        OverScrollDecoratorHelper.setUpOverScroll(sv)
    }

    override fun initData() {
        val realName = UserSession.getRealName()
        // A null or empty stored name means the profile still needs a name, so the next button
        // stays visible for submitting one.
        if (TextUtils.isEmpty(realName)) {
            // 不是从充值页面跳转过来时弹出提示
            if (!intent.getBooleanExtra("isFromRechargeActivity", false)) {
                val dialog = showWelcomeDialog()
                // The callback's onShow fills the dialog's message view with the completion
                // prompt; the safe call skips this when getMessageView returns null.
                dialog.setCallback(object : CommonDialog.DialogCallback {
                    override fun onShow() {
                        (dialog.getMessageView()?.let {
                            it.setText(getString(R.string.complete_profile_dialog))
                        })

                    }

                })
            }


        } else {
            // A name already on file is not submitted again here, so the next button is hidden;
            // INVISIBLE still keeps its space in the layout.
            val nextView = findViewById<TextView>(R.id.tv_next)
            nextView.visibility = View.INVISIBLE
        }

        // Same condition as above: prefill the stored name and disable the inner et_input EditText
        // so the field is read-only.
        if (!TextUtils.isEmpty(realName)) {
            val trueNameView = findViewById<CustomInputTextView>(R.id.ct_true_name)
            trueNameView.setEditText(realName ?: "")
            trueNameView.findViewById<EditText>(R.id.et_input).apply {
                isEnabled = false
            }
        }
        val msg = UserSession.getMessage()
        // The message field is made visible only when a message is stored, and it is shown
        // read-only like the name.
        if (!TextUtils.isEmpty(msg)) {
            findViewById<CustomInputTextView>(R.id.ct_message).apply {
                setEditText(msg ?: "")
                findViewById<EditText>(R.id.et_input).apply {
                    isEnabled = false
                }
                visibility = View.VISIBLE
            }

        }

    }

    override fun initListener() {
        // The next button is the only trigger for validation and saving.
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            validateTrueName()
        }
    }

    /**
     * Checks run in order, empty first and then AmountFormatter.isValidName. Only the first
     * failure is shown, and focus moves to its EditText. If no check fails, saveProfile is called.
     */
    private fun validateTrueName() {
        // 重置
        findViewById<CustomInputTextView>(R.id.ct_true_name).clearError()
        val trueName = findViewById<CustomInputTextView>(R.id.ct_true_name).getEditTextContent()
        var cancel = false
        var focusView: View? = null
        // For example, an empty input shows complete_profile_error_field_required and isValidName
        // is never called.
        if (TextUtils.isEmpty(trueName)) {
            findViewById<CustomInputTextView>(R.id.ct_true_name).showError(R.string.complete_profile_error_field_required)
            focusView = findViewById<CustomInputTextView>(R.id.ct_true_name).getEditText()
            cancel = true
        } else if (!AmountFormatter.isValidName(trueName)) {

            findViewById<CustomInputTextView>(R.id.ct_true_name).showError(R.string.complete_profile_error_name_formate)
            focusView = findViewById<CustomInputTextView>(R.id.ct_true_name).getEditText()
            cancel = true

        }
        if (cancel) {
            focusView?.requestFocus()
        } else {
            saveProfile()
        }
    }


    @SuppressLint("CheckResult")
    private fun loadLoginInfo() {
        // Both include flags are set to 1. On success, the body's verifyCode and realName are
        // copied into UserSession, and either may be null.
        val request = GetByLoginNameRequest()
        request.setInclVerifyCode(1)
        request.setInclRealName(1)
        ApiClient.instance.service
                .getByLoginName(request).compose(RxSchedulers.compose<GetByLoginNameResponse>())
                .subscribe(object : ApiObserver<GetByLoginNameResponse>(this@CompleteProfileActivity, false) {
                    override fun businessFail(dataMain: GetByLoginNameResponse) {
                        onLoginInfoFail(dataMain)
                    }

                    override fun businessSuccess(data: GetByLoginNameResponse) {
                        onLoginInfoSuccess(data)
                    }

                    fun onLoginInfoSuccess(data: GetByLoginNameResponse){
                        UserSession.setVerifyCode(data.body?.verifyCode)
                        UserSession.setRealName(data.body?.realName)
                    }

                    fun onLoginInfoFail(data: GetByLoginNameResponse){

                    }

                    // Network failures and business failures both leave UserSession unchanged and
                    // show nothing.
                    override fun failure(code: Int, error: ApiErrorModel) {

                    }
                })
    }

    @SuppressLint("CheckResult")
    private fun saveProfile() {

        // realName is assigned only when the typed name differs from the stored one; otherwise the
        // request keeps its default value.
        val request = ModifyUserInfoRequest().apply {

            if (findViewById<CustomInputTextView>(R.id.ct_true_name).getEditTextContent() != UserSession.getRealName())
                realName = findViewById<CustomInputTextView>(R.id.ct_true_name).getEditTextContent()

        }

        val call = ApiClient.instance.service
                .modifyUserInfo(request).compose(RxSchedulers.compose<ModifyUserInfoResponse>())

        // bindUntilEvent ends the subscription when the activity reaches DESTROY, so these
        // callbacks do not run on a destroyed activity.
        call.bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<ModifyUserInfoResponse>(this@CompleteProfileActivity, true) {
                    override fun businessFail(dataMain: ModifyUserInfoResponse) {
                        onSaveFail(dataMain)
                    }

                    override fun businessSuccess(data: ModifyUserInfoResponse) {
                        onSaveSuccess(data)
                    }

                    // The event is posted and the session name updated before finish().
                    // loadLoginInfo runs as a separate request whose result only updates
                    // UserSession.
                    fun onSaveSuccess(data: ModifyUserInfoResponse) {
                        EventBus.getDefault().post(UpdateSafeCenterInfoEvent())
                        Toast.makeText(this@CompleteProfileActivity, "修改成功", Toast.LENGTH_SHORT).show()
                        UserSession.setRealName(request.realName)
                        loadLoginInfo()
                        // RESULT_OK tells the starting activity that the save went through.
                        setResult(RESULT_OK)
                        finish()


                    }

                    // Shows the error message from the response head when the request reaches the
                    // server but is rejected.
                    fun onSaveFail(data: ModifyUserInfoResponse) {
                        Toast.makeText(this@CompleteProfileActivity, data.head.errMsg, Toast.LENGTH_SHORT)
                                .show()
                    }

                    override fun failure(code: Int, error: ApiErrorModel) {

                        // Covers failures reported through failure() rather than the business
                        // callbacks and shows the ApiErrorModel message.
                        Toast.makeText(this@CompleteProfileActivity, error.message, Toast.LENGTH_SHORT).show()


                    }
                })
    }

    // show
    private fun showWelcomeDialog(): CommonDialog {
        // The dialog arguments carry type 2. The dialog is shown under the tag "dialog" and
        // returned so the caller can attach its callback.
        val bundle = Bundle().apply {
            putInt("type", 2)
        }
        return CommonDialog().apply {
            arguments = bundle
            show(supportFragmentManager, "dialog")
        }
    }

}
