/*
 * Lets the user change a second account password, named by the "pt" resources, and shows the
 * submit button only while the soft keyboard is open. initListener wires submit to validateInputs,
 * which checks the original, new and confirmation fields in that order and stops at the first
 * failure. Only when no field fails does requestModifyPassword RSA-encrypt the old and new values
 * and send them with type 2. The response is handled inside an ApiObserver that lives until the
 * activity is destroyed, and the screen closes only when the returned message equals a fixed
 * success text.
 */
package com.quavitec.ag.a03.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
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

class ModifyPTPassWordActivity : BaseToolBarActivity(){

    /**
     * Set true when onLayoutChange shows the submit button and false when it hides it; nothing
     * else in this class reads it.
     */
    private var submitVisible = false


    /**
     * Sets the status bar, white background, title and back arrow after the base class has built
     * the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)

        setBackground(R.color.white)
        setTile(resources.getString(R.string.modify_pt_pwd_activity_title))
        isShowBack(true)

    }

    /**
     * The base class inflates this layout, and the views looked up by id below must exist in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_modify_pt_password
    }

    override fun initData() {
    }

    /**
     * Runs after the layout exists, so every findViewById here finds its view; the toolbar action
     * opens customer service.
     */
    override fun initListener() {

        findViewById<TextView>(R.id.tv_submit).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                validateInputs()
            }
        })

        // Only the new-password field has a listener, and it mirrors its checked state onto the
        // other two toggles, so toggling the new field toggles all three together.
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

        // Copies the property into a local val so the null check smart-casts it for the listener
        // call.
        val actionView = actionView
        if (actionView != null) {
            actionView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    AmountFormatter.openCustomerService(this@ModifyPTPassWordActivity)
                }
            })
        }

    }


    /**
     * Infers keyboard open or close from how far the bottom edge of the observed view moves, and
     * ignores moves no larger than getKeyHeight().
     */
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Both bottoms must be non-zero to skip the first layout pass; for example, if
        // getKeyHeight() returned 300, a drop from 1920 to 1100 (820) shows the button.
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > getKeyHeight()) {
            findViewById<TextView>(R.id.tv_submit).visibility=View.VISIBLE
            //显示
            submitVisible = true

        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > getKeyHeight()) {
            // The reverse move, for example 1100 back to 1920, hides the button. INVISIBLE keeps
            // its layout space, so the layout does not shift.
            findViewById<TextView>(R.id.tv_submit).visibility=View.INVISIBLE
            //隐藏
            submitVisible = false
        }
    }

    /**
     * Errors from the last attempt are cleared first, so at most one field shows an error after
     * this run.
     */
    private fun validateInputs(){
        findViewById<CustomInputTextView>(R.id.ct_original_pwd).clearError()
        findViewById<CustomInputTextView>(R.id.ct_new_pwd).clearError()
        findViewById<CustomInputTextView>(R.id.ct_pwd_confirm).clearError()

        // Every branch that finds an error sets all three together, and the nested else chain
        // means only the first failing field is reported.
        var inputView: View? = null
        var hint: String? = null
        var inputError = false

        // The original password goes through checkPasswordStrength. The new and confirmation
        // fields below go through validatePassword, so the two may apply different rules.
        val originalPwstrength = AppUtil.checkPasswordStrength(findViewById<CustomInputTextView>(R.id.ct_original_pwd).getEditTextContent())
        if (originalPwstrength == AppUtil.emptyLevel) {
            hint = resources.getString(R.string.modify_pwd_activity_error_empty)
            inputView = findViewById<CustomInputTextView>(R.id.ct_original_pwd)
            inputError = true
        }else if(originalPwstrength == AppUtil.invalidLengthLevel){
            // For a wrong-length original password, a long toast is shown in addition to the
            // inline error.
            Toast.makeText(this,R.string.modify_pt_pwd_activity_error_length,Toast.LENGTH_LONG).show()
            hint = resources.getString(R.string.modify_pt_pwd_activity_error_length)
            inputView = findViewById<CustomInputTextView>(R.id.ct_original_pwd)
            inputError = true
        } else if (originalPwstrength == AppUtil.weakLevel) {
            hint = resources.getString(R.string.modify_pwd_activity_error_format)
            inputView = findViewById<CustomInputTextView>(R.id.ct_original_pwd)
            inputError = true
        } else {
            // This check runs only once the original password is neither empty, wrong length nor
            // weak.
            val pwd = AppUtil.validatePassword(findViewById<CustomInputTextView>(R.id.ct_new_pwd).getEditTextContent())
            if (pwd == AppUtil.emptyLevel) {
                hint = resources.getString(R.string.modify_pwd_activity_error_empty)
                inputView = findViewById<CustomInputTextView>(R.id.ct_new_pwd)
                inputError = true
            }else if(pwd == AppUtil.invalidLengthLevel){
                hint = resources.getString(R.string.modify_pt_pwd_activity_error_length)
                inputView = findViewById<CustomInputTextView>(R.id.ct_new_pwd)
                inputError = true
            } else if (pwd == AppUtil.weakLevel) {
                // For a weak new password, a long toast is shown as well as the inline error.
                Toast.makeText(this,R.string.modify_pwd_activity_error_format,Toast.LENGTH_LONG).show()
                hint = resources.getString(R.string.modify_pwd_activity_error_format)
                inputView = findViewById<CustomInputTextView>(R.id.ct_new_pwd)
                inputError = true
            } else {
                // The confirmation field is checked on its own rules before it is compared with
                // the new password.
                val pwdConfirm = AppUtil.validatePassword(findViewById<CustomInputTextView>(R.id.ct_pwd_confirm).getEditTextContent())
                if (pwdConfirm == AppUtil.emptyLevel) {
                    hint = resources.getString(R.string.modify_pwd_activity_error_empty)
                    inputView = findViewById<CustomInputTextView>(R.id.ct_pwd_confirm)
                    inputError = true
                }else if(pwdConfirm == AppUtil.invalidLengthLevel){
                    hint = resources.getString(R.string.modify_pt_pwd_activity_error_length)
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
            // The cast can use inputView because every branch that sets inputError also assigns it
            // to a CustomInputTextView.
            val errorView = inputView as CustomInputTextView
            errorView.showError(hint)
            // Moves focus to the field that failed so the user can correct it right away.
            errorView.editText.requestFocus()

        } else {
            requestModifyPassword()
        }
    }

    /**
     * Called only from validateInputs after every check has passed, and it reads the field text
     * again at send time.
     */
    private fun requestModifyPassword() {

        val request = ModifyPassWordRequest()
        // Both passwords are encrypted with RsaUtils before they go into the request; the
        // confirmation is not sent.
        request.oldPassword = RsaUtils.encrypt(findViewById<CustomInputTextView>(R.id.ct_original_pwd).getEditTextContent())
        request.newPassword = RsaUtils.encrypt(findViewById<CustomInputTextView>(R.id.ct_new_pwd).getEditTextContent())
        // This screen sets type to 2, which the login-password screen does not set.
        request.type=2
        // RxSchedulers.compose() is applied before subscribing so the call and its callbacks use
        // the schedulers that helper chooses.
        val apiObservable = ApiClient.instance.service.modifyPassword(request).compose(RxSchedulers.compose())
        // bindUntilEvent ends the subscription on DESTROY, so no callback reaches a destroyed
        // activity.
        apiObservable.bindUntilEvent(this, ActivityEvent.DESTROY).subscribe(object : ApiObserver<BaseResponseObject?>(this@ModifyPTPassWordActivity) {
            // A transport or HTTP failure shows the ApiErrorModel message as a short toast.
            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                Toast.makeText(this@ModifyPTPassWordActivity.baseContext, apiErrorModel.message, Toast.LENGTH_SHORT).show()
            }

            // A business failure casts the response to ModifyPassWordResponse and shows the
            // server's head message.
            override fun businessFail(data: BaseResponseObject?) {
                showErrorMessage(data as ModifyPassWordResponse?)
            }

            override fun businessSuccess(data: BaseResponseObject?) {
                handleSuccess(data as ModifyPassWordResponse?)
            }

            private fun handleSuccess(data: ModifyPassWordResponse?) {
                // The server reports a completed change through its message text
                if(data?.getHead()?.getErrMsg() =="操作成功"){
                    // The activity finishes only on this match, so the user leaves the screen only
                    // after a confirmed change.
                    Toast.makeText(this@ModifyPTPassWordActivity.baseContext, R.string.modify_pt_pwd_activity_success, Toast.LENGTH_LONG).show()
                    finish()
                }else{
                    // Any other message is shown as a long toast and the screen stays open for
                    // another try.
                    Toast.makeText(this@ModifyPTPassWordActivity.baseContext, data!!.getHead()?.getErrMsg(), Toast.LENGTH_LONG).show()
                }


            }

            // Shows the head error message as a short toast.
            private fun showErrorMessage(data: ModifyPassWordResponse?) {
                Toast.makeText(this@ModifyPTPassWordActivity.baseContext, data!!.getHead()!!.getErrMsg(), Toast.LENGTH_SHORT).show()
            }

        })

    }


}
