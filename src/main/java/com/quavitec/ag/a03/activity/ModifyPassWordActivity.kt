/*
 * Changes the login password and, when the change succeeds, clears the stored login so the user
 * must sign in again. initData caps the three inputs at 16 characters after a delay, and
 * initListener wires submit, a shared visibility toggle and the customer-service action.
 * validateInputs rates the original, new and confirmation fields with checkPasswordStrength in
 * that order and reports only the first failure. requestModifyPassword then sends RSA-encrypted
 * old and new passwords. On success it wipes UserSession and the saved preferences and restarts at
 * FirstPageActivity in a fresh task.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.request.ModifyPassWordRequest
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.data.response.ModifyPassWordResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.RsaUtils
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.CustomInputTextView
import com.selsaren.library.util.SPUtils

class ModifyPassWordActivity : BaseToolBarActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)

        setBackground(R.color.white)
        setTile(resources.getString(R.string.modify_login_pwd_title))
        isShowBack(true)
        // The toolbar action gets a fixed text label, and initListener binds its click to opening
        // customer service.
        setActionText("联系客服")

    }

    /**
     * The layout must contain ct_original_pwd, ct_new_pwd, ct_pwd_confirm and tv_submit.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_modify_pass_word
    }

    override fun initData() {
        // Limit the three password inputs to 16 characters once the views are ready
        findViewById<CustomInputTextView>(R.id.ct_original_pwd).postDelayed({
            // Each composite field is searched for its inner et_input EditText, and the cap is
            // applied to that view; until the 1000 ms delay ends, no cap is set.
            AmountFormatter.setMaxLength(findViewById<CustomInputTextView>(R.id.ct_original_pwd).findViewById<EditText>(R.id.et_input), 16)
            AmountFormatter.setMaxLength( findViewById<CustomInputTextView>(R.id.ct_new_pwd).findViewById<EditText>(R.id.et_input), 16)
            AmountFormatter.setMaxLength( findViewById<CustomInputTextView>(R.id.ct_pwd_confirm).findViewById<EditText>(R.id.et_input), 16)

        }, 1000)
    }

    /**
     * The toggle sync and action button work the same way as on the other password screen; here
     * only the labels and success handling differ.
     */
    override fun initListener() {

        findViewById<TextView>(R.id.tv_submit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                validateInputs()

            }
        })

        // Checking or unchecking the new-password toggle sets the same state on the original and
        // confirmation toggles.
        findViewById<CustomInputTextView>(R.id.ct_new_pwd).setToggleListener(object :CustomInputTextView.OnToggleListener{
            override fun onToggle(checked: Boolean) {
                if(checked){
                    findViewById<CustomInputTextView>(R.id.ct_original_pwd).toggle.isChecked=true
                    findViewById<CustomInputTextView>(R.id.ct_pwd_confirm).toggle.isChecked=true
                }else{
                    findViewById<CustomInputTextView>(R.id.ct_original_pwd).toggle.isChecked=false
                    findViewById<CustomInputTextView>(R.id.ct_pwd_confirm).toggle.isChecked=false
                }

            }
        })

        // The local val lets the null check smart-cast the action view.
        val actionView = actionView
        if (actionView != null) {
            actionView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    AmountFormatter.openCustomerService(this@ModifyPassWordActivity)
                }
            })
        }

    }


    /**
     * All three field errors are cleared before checking, so one field shows an error at most.
     */
    private fun validateInputs(){
        findViewById<CustomInputTextView>(R.id.ct_original_pwd).clearError()
        findViewById<CustomInputTextView>(R.id.ct_new_pwd).clearError()
        findViewById<CustomInputTextView>(R.id.ct_pwd_confirm).clearError()

        var inputView: View? = null
        var hint: String? = null
        var inputError = false

        // Each of the three fields is rated with checkPasswordStrength, and a failing field stops
        // the chain.
        val originalPwstrength = AppUtil.checkPasswordStrength(findViewById<CustomInputTextView>(R.id.ct_original_pwd).getEditTextContent())
        if (originalPwstrength == AppUtil.emptyLevel) {
            hint = resources.getString(R.string.modify_pwd_activity_error_empty)
            inputView = findViewById<CustomInputTextView>(R.id.ct_original_pwd)
            inputError = true
        }else if(originalPwstrength == AppUtil.invalidLengthLevel){
            // A wrong-length original password gets a long toast as well as the inline error.
            Toast.makeText(this,R.string.modify_pwd_activity_error_length,Toast.LENGTH_LONG).show()
            hint = resources.getString(R.string.modify_pwd_activity_error_length)
            inputView = findViewById<CustomInputTextView>(R.id.ct_original_pwd)
            inputError = true
        } else if (originalPwstrength == AppUtil.weakLevel) {
            hint = resources.getString(R.string.modify_pwd_activity_error_format)
            inputView = findViewById<CustomInputTextView>(R.id.ct_original_pwd)
            inputError = true
        } else {
            // The new password is rated only after the original one passes.
            val pwd = AppUtil.checkPasswordStrength(findViewById<CustomInputTextView>(R.id.ct_new_pwd).getEditTextContent())
            if (pwd == AppUtil.emptyLevel) {
                hint = resources.getString(R.string.modify_pwd_activity_error_empty)
                inputView = findViewById<CustomInputTextView>(R.id.ct_new_pwd)
                inputError = true
            }else if(pwd == AppUtil.invalidLengthLevel){
                hint = resources.getString(R.string.modify_pwd_activity_error_length)
                inputView = findViewById<CustomInputTextView>(R.id.ct_new_pwd)
                inputError = true
            } else if (pwd == AppUtil.weakLevel) {
                // A weak new password also raises a long toast.
                Toast.makeText(this,R.string.modify_pwd_activity_error_format,Toast.LENGTH_LONG).show()
                hint = resources.getString(R.string.modify_pwd_activity_error_format)
                inputView = findViewById<CustomInputTextView>(R.id.ct_new_pwd)
                inputError = true
            } else {
                val pwdConfirm = AppUtil.checkPasswordStrength(findViewById<CustomInputTextView>(R.id.ct_pwd_confirm).getEditTextContent())
                if (pwdConfirm == AppUtil.emptyLevel) {
                    hint = resources.getString(R.string.modify_pwd_activity_error_empty)
                    inputView = findViewById<CustomInputTextView>(R.id.ct_pwd_confirm)
                    inputError = true
                }else if(pwdConfirm == AppUtil.invalidLengthLevel){
                    hint = resources.getString(R.string.modify_pwd_activity_error_length)
                    inputView = findViewById<CustomInputTextView>(R.id.ct_pwd_confirm)
                    inputError = true
                } else if(pwdConfirm == AppUtil.weakLevel){
                    hint = resources.getString(R.string.modify_pwd_activity_error_format)
                    inputView = findViewById<CustomInputTextView>(R.id.ct_pwd_confirm)
                    inputError = true
                }else if (pwdConfirm == AppUtil.strongLevel && findViewById<CustomInputTextView>(R.id.ct_new_pwd).getEditTextContent() != findViewById<CustomInputTextView>(R.id.ct_pwd_confirm).getEditTextContent()) {
                    hint = resources.getString(R.string.modify_pwd_activity_error_not_match)
                    inputView = findViewById<CustomInputTextView>(R.id.ct_pwd_confirm)
                    inputError = true
                }
            }
        }

        if (inputError) {
            // Every error branch assigns inputView, so the cast finds the failing
            // CustomInputTextView.
            val errorView = inputView as CustomInputTextView
            errorView.showError(hint)
            errorView.editText.requestFocus()
        } else {
            requestModifyPassword()
        }
    }

    /**
     * Reads the original and new field text again and encrypts each with RsaUtils; no type is set
     * on this request.
     */
    private fun requestModifyPassword() {

        val request = ModifyPassWordRequest()
        request.oldPassword = RsaUtils.encrypt(findViewById<CustomInputTextView>(R.id.ct_original_pwd).getEditTextContent())
        request.newPassword = RsaUtils.encrypt(findViewById<CustomInputTextView>(R.id.ct_new_pwd).getEditTextContent())
        val apiObservable = ApiClient.instance.service.modifyPassword(request).compose(RxSchedulers.compose())
        // The subscription is disposed on DESTROY, and the observer is given this activity as its
        // context.
        apiObservable.bindUntilEvent(this, ActivityEvent.DESTROY).subscribe(object : ApiObserver<BaseResponseObject?>(this@ModifyPassWordActivity) {
            // A network or HTTP error shows the ApiErrorModel message briefly.
            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                Toast.makeText(this@ModifyPassWordActivity.baseContext, apiErrorModel.message, Toast.LENGTH_SHORT).show()
            }

            // A business failure shows the head error message from the cast response.
            override fun businessFail(data: BaseResponseObject?) {
                showErrorMessage(data as ModifyPassWordResponse?)
            }

            // Success is passed on without checking any message text.
            override fun businessSuccess(data: BaseResponseObject?) {
                handleSuccess(data as ModifyPassWordResponse?)
            }

            // Unlike the other password screen, success here does not check the response message
            // before logging out.
            private fun handleSuccess(data: ModifyPassWordResponse?) {
                Toast.makeText(this@ModifyPassWordActivity.baseContext, R.string.modify_pwd_activity_success, Toast.LENGTH_LONG).show()
                // Reset the saved login and restart from the first page
                UserSession.setLoginName("")
                // Clears the token and password in memory along with the login name above, so the
                // old credentials are no longer held in the session.
                UserSession.setToken("")
                UserSession.setPassword("")
                // The saved name and token in shared preferences are blanked too, so the next
                // launch finds no saved login.
                SPUtils.putString("KEY_LOGINNAME", "", this@ModifyPassWordActivity)
                SPUtils.putString("KEY_LOGIN_TOKEN", "", this@ModifyPassWordActivity)
                val intent = Intent(this@ModifyPassWordActivity, FirstPageActivity::class.java)
                // NEW_TASK with CLEAR_TASK removes this activity and the rest of the back stack,
                // so Back cannot return to the logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }

            // Shows the head error message from a failed business response as a short toast.
            private fun showErrorMessage(data: ModifyPassWordResponse?) {
                Toast.makeText(this@ModifyPassWordActivity.baseContext, data!!.getHead()!!.getErrMsg(), Toast.LENGTH_SHORT).show()
            }

        })

    }

}
