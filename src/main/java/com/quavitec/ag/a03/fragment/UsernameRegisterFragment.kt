/*
 * Drives a username-registration screen. When lazily loaded it fetches a captcha image, and the
 * right-hand buttons of the username and password rows each open a ModifyAccountDialog whose
 * confirmed values are sent as a modify-login-name request. A successful change stores the
 * returned login name in UserSession, refills both rows and then logs in with that name and the
 * password shown in the password row. A successful login shows the success panel, fills
 * UserSession and tells RegisterActivity that registration finished. Link taps and every request
 * cast mActivity to RegisterActivity, so it must hold that activity first.
 */
package com.quavitec.ag.a03.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.RegisterActivity
import com.quavitec.ag.a03.data.request.CheckLoginNameRequest
import com.quavitec.ag.a03.data.request.GenerateCodeRequest
import com.quavitec.ag.a03.data.request.ModifyLoginNameRequest
import com.quavitec.ag.a03.data.request.UserNameLoginRequest
import com.quavitec.ag.a03.data.response.CheckLoginNameResponse
import com.quavitec.ag.a03.data.response.CommonLoginBody
import com.quavitec.ag.a03.data.response.GenerateCodeResponse
import com.quavitec.ag.a03.data.response.MobileLoginResponse
import com.quavitec.ag.a03.data.response.UserNameLoginResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.AppUtils
import com.quavitec.ag.a03.util.RsaUtils
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.view.CustomInputTextView
import com.quavitec.ag.a03.view.ModifyAccountDialog

import java.text.SimpleDateFormat

/**
 * Description: 用户名,账号注册
 */
class UsernameRegisterFragment : LazyLoadFragment(){
    /**
     * Filled from the captcha response body on success; starts as an empty string and is not read
     * again in this class.
     */
    var captchaId: String? = ""
    /**
     * Set to true by showSignSuccess; nothing in this class reads it.
     */
    private var loginSuccess: Boolean = false

    /**
     * Host activity, assigned from outside this class and cast to RegisterActivity by the link
     * handlers and by every ApiObserver.
     */
    var mActivity: Activity? = null

    /**
     * Inflates with a null parent, so the root's layout params are not resolved against container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_username, null)
    }

    /**
     * initView finds rows through requireView(), so it can only run once onCreateView has returned
     * the layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    /**
     * Lazy-load data hook; its only work is asking for a fresh captcha image.
     */
    override fun requestData() {
       getMobileCode()
    }

    /**
     * Builds the agreement text with two clickable coloured ranges and wires the username and
     * password rows to edit dialogs.
     */
    private fun initView(){
        //用户使用协议
        val tipBuilder = SpannableStringBuilder()
        tipBuilder.append(getString(R.string.tv_phonenumber_tips2))
        // Characters 14 up to, but not including, 21 open the "/protocol" page under
        // AppUtil.webIndexUrl in BrowserActivity with an action bar, routed through
        // RegisterActivity.goToPage.
        tipBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.putExtra("param_url", AppUtil.webIndexUrl + "/protocol")
                intent.putExtra("show_action_bar", true)
                intent.setClass(mActivity, BrowserActivity::class.java)
                (mActivity as RegisterActivity).goToPage(intent)
            }

            // Overriding without calling super drops the default link look; the colour comes from
            // the separate ForegroundColorSpan below.
            override fun updateDrawState(ds: TextPaint) {
                //删除下划线
                ds.isUnderlineText = false
            }
        }, 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //协议相关的内容
        tipBuilder.setSpan(object : ClickableSpan() {
            // Same handling for characters 22 to 27, opening the "/privacy" page instead.
            override fun onClick(widget: View) {
                val intent = Intent()
                intent.putExtra("param_url", AppUtil.webIndexUrl + "/privacy")
                intent.putExtra("show_action_bar", true)
                intent.setClass(mActivity, BrowserActivity::class.java)
                (mActivity as RegisterActivity).goToPage(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                //删除下划线
                ds.isUnderlineText = false
            }
        }, 22, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // These colour spans use the same index ranges as the two clickable spans, so exactly the
        // linked text turns card_view_blue.
        tipBuilder.setSpan(ForegroundColorSpan(resources.getColor(R.color.card_view_blue)), 14, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tipBuilder.setSpan(ForegroundColorSpan(resources.getColor(R.color.card_view_blue)), 22, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //修改账户名
        requireView().findViewById<CustomInputTextView>(R.id.ct_modify_username).setRightTextListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // The username dialog opens without prefilled values.
                val dialog: ModifyAccountDialog = ModifyAccountDialog(mActivity)
                dialog.show()
                dialog.setOnDialogListener(object : ModifyAccountDialog.OnDialogListener {
                    override fun onConfirm() {
                        val loginName = dialog.getLoginName()
                        val pass = dialog.getPassword()
                        // An invalid name returns without dismissing, so the dialog stays open; no
                        // message is shown from this method.
                        if (!AmountFormatter.isValidUserName(loginName, true)){
                            return
                        }
                        // Only a password whose strength equals AppUtil.strongLevel passes;
                        // anything else toasts and keeps the dialog open.
                        if (AppUtil.checkPasswordStrength(pass) != AppUtil.strongLevel) {
                            ToastUtils2.show("请输入正确的密码")
                            return;
                        }
                        // Type 1 marks a username change; the dialog closes right after dispatch,
                        // before the asynchronous result arrives.
                        requestModifyLoginName(1, loginName, pass)
                        dialog.dismiss()
                    }

                    // The isCheck argument is ignored; every callback checks the dialog's current
                    // name with the server.
                    override fun onCheckLoginName(isCheck: Boolean) {
                        checkLoginName(dialog.getLoginName())
                    }
                })
            }
        })

        //修改密码
        requireView().findViewById<CustomInputTextView>(R.id.ct_modify_password).setRightTextListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                val name = requireView().findViewById<CustomInputTextView>(R.id.ct_modify_username)
                // A null username row content becomes an empty string before prefilling the
                // dialog.
                val custName = name.getEditTextContent() ?: ""
                val pss = requireView().findViewById<CustomInputTextView>(R.id.ct_modify_password)
                val custPss = pss.getEditTextContent()

                val dialog: ModifyAccountDialog = ModifyAccountDialog(mActivity, custName, custPss)
                dialog.show()
                dialog.setOnDialogListener(object : ModifyAccountDialog.OnDialogListener {
                    override fun onConfirm() {
                        val userName =  dialog.getLoginName()
                        val pass =  dialog.getPassword()
                        if (AppUtil.checkPasswordStrength(pass) != AppUtil.strongLevel) {
                            ToastUtils2.show("请输入正确的密码")
                            return;
                        }
                        // Type 2 marks a password change; unlike the username dialog, the name is
                        // not validated here.
                        requestModifyLoginName(2, userName, pass)
                        dialog.dismiss()
                    }

                    // The password dialog triggers no name check.
                    override fun onCheckLoginName(isCheck: Boolean) {}
                })
            }
        })
    }


    /**
     * 修改用户名/密码
     */
    private fun requestModifyLoginName(type: Int, userAccount: String, pass: String) {
        // The request carries the UserSession customer id, the RSA-encrypted password, the type,
        // the dialog's account value and the login name currently in the username row, that is,
        // the name before the change.
        val loginNameRequest = ModifyLoginNameRequest()
        val customerId = UserSession.getCustomerId()
        loginNameRequest.setCustomerId(customerId)
        loginNameRequest.setPassword(RsaUtils.encrypt(pass))
        loginNameRequest.setType(type)
        loginNameRequest.setUserAccount(userAccount)
        val textName = requireView().findViewById<CustomInputTextView>(R.id.ct_modify_username)
        val custName = textName.getEditTextContent()
        loginNameRequest.setLoginName(custName)
        if(type == 1){
            loginNameRequest.setUserAccount(userAccount)
        }

        // RxSchedulers.compose applies the project's scheduler setup, and bindUntilEvent ends the
        // subscription on DESTROY, so no callback touches requireView() after the fragment is
        // destroyed.
        ApiClient.instance.service
            .modifyLoginName(loginNameRequest)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, FragmentEvent.DESTROY)
            .subscribe(object : ApiObserver<MobileLoginResponse>(mActivity as RegisterActivity, true) {
                // Transport or API errors show the ApiErrorModel message; a server-side failure
                // shows the head's error message, or an empty toast when it is null.
                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    ToastUtils2.show(apiErrorModel.message)
                }

                override fun businessFail(response: MobileLoginResponse) {
                    ToastUtils2.show(response.getHead().getErrMsg() ?: "")
                }

                override fun businessSuccess(response: MobileLoginResponse) {
                    // The session name is stored first because requestLogin reads the login name
                    // from UserSession.
                    UserSession.setLoginName(response.getBody()?.getLoginName())
                    val textUsername = requireView().findViewById<CustomInputTextView>(R.id.ct_modify_username)
                    textUsername.setEditText(UserSession.getLoginName() ?: "")
                    val textPass = requireView().findViewById<CustomInputTextView>(R.id.ct_modify_password)
                    // The password row gets the plain password passed in, so the login that
                    // follows, which reads this row, encrypts the same value.
                    textPass.setEditText(pass)
                    ToastUtils2.show("修改成功")

                    // Login is chained only after a successful change.
                    requestLogin()
                }
            })
    }

    /**
     * Requests a captcha; on success its id is kept in captchaId and its image, decoded by
     * AmountFormatter.decodeBitmap, goes into the verification ImageView.
     */
    private fun getMobileCode() {
        val generateCodeRequest = GenerateCodeRequest()
        ApiClient.instance.service
            .generateCode(generateCodeRequest)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, FragmentEvent.DESTROY)
            .subscribe(object : ApiObserver<GenerateCodeResponse>(mActivity as RegisterActivity, true) {
                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    ToastUtils2.show(apiErrorModel.message)
                }

                override fun businessFail(response: GenerateCodeResponse) {
                    ToastUtils2.show(response.getHead().getErrMsg() ?: "")
                }

                override fun businessSuccess(response: GenerateCodeResponse) {
                    captchaId = response.getBody().captchaId
                    val ivAuthCode = requireView().findViewById<ImageView>(R.id.iv_verification_code)
                    ivAuthCode.setImageBitmap(AmountFormatter.decodeBitmap(response.getBody().image))
                }
            })
    }

    /**
     * 检查账户
     */
    fun checkLoginName(loginName: String){
        val request = CheckLoginNameRequest()
        request.setLoginName(loginName)
        ApiClient.instance.service
            .checkLoginName(request)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, FragmentEvent.DESTROY)
            .subscribe(object : ApiObserver<CheckLoginNameResponse>(mActivity as RegisterActivity, true) {
                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    ToastUtils2.show(apiErrorModel.message)
                }

                override fun businessFail(response: CheckLoginNameResponse) {
                    ToastUtils2.show(response.getHead().getErrMsg() ?: "")
                }

                override fun businessSuccess(response: CheckLoginNameResponse) {
                    // Only a flag of 1 produces the "name taken" toast; any other flag or a null
                    // body shows nothing.
                    if(response.getBody()?.getFlag() == 1){
                        val toast = Toast.makeText(mActivity?.applicationContext, "用户名已被使用", Toast.LENGTH_SHORT)
                        // The toast is centred, then moved 160 pixels up by the negative y offset.
                        toast.setGravity(Gravity.CENTER, 0, -160)
                        toast.show()
                    }
                }
            })
    }

    /**
     * 登录
     */
    private fun requestLogin() {
        val loginRequest = UserNameLoginRequest()
        // Name comes from UserSession, set just before by the modify success handler, and the
        // password comes from the password row, RSA-encrypted.
        val userName = UserSession.getLoginName()
        loginRequest.setLoginName(userName)

        val textPass = requireView().findViewById<CustomInputTextView>(R.id.ct_modify_password)
        val custPass = textPass.getEditTextContent()
        loginRequest.setPassword(RsaUtils.encrypt(custPass))


        ApiClient.instance.service
            .userNameLogin(loginRequest)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, FragmentEvent.DESTROY)
            .subscribe(object : ApiObserver<UserNameLoginResponse>(mActivity as RegisterActivity, true) {
                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    ToastUtils2.show(apiErrorModel.message)
                }

                override fun businessFail(response: UserNameLoginResponse) {
                    ToastUtils2.show(response.getHead().getErrMsg() ?: "")
                }

                override fun businessSuccess(response: UserNameLoginResponse) {
                    // A null body skips both the success panel and onRegisterSuccess, so nothing
                    // visible happens.
                    if(response.getBody() != null){
                        showSignSuccess(response.getBody()!!)

                        val activity = mActivity as RegisterActivity
                        // The activity is notified after the session is stored, with an empty
                        // string as argument.
                        activity.onRegisterSuccess("");
                    }
                }
            })
    }

    /**
     * 登录成功
     */
    fun showSignSuccess(info: CommonLoginBody) {
        // Shows the success panel and hides the verification-code row.
        val llSignSuccess = requireView().findViewById<LinearLayout>(R.id.ll_sign_success)
        llSignSuccess.setVisibility(View.VISIBLE)
        val llVerificationCode = requireView().findViewById<LinearLayout>(R.id.ll_verify_code)
        llVerificationCode.setVisibility(View.GONE)

        loginSuccess = true

        val textPass = requireView().findViewById<CustomInputTextView>(R.id.ct_modify_password)
        // Both rows are refilled from the login response, with null values shown as empty text.
        textPass.setEditText(info.getPassword() ?: "")
        val textUser = requireView().findViewById<CustomInputTextView>(R.id.ct_modify_username)
        textUser.setEditText(info.getLoginName() ?: "")

        val time = System.currentTimeMillis()
        // Formats today's date as a four-digit year, two-digit month and two-digit day joined by
        // dashes, using the default time zone.
        val date = SimpleDateFormat("yyyy-MM-dd").format(time)
        // UserSession gets login type 2, while the application cache key "loginType" receives "1";
        // the two stores keep separate values.
        UserSession.setLoginType(2)
        UserSession.setToken(info.getToken())
        UserSession.setLoginName(info.getLoginName())
        UserSession.setCustomerId(info.getCustomerId() ?: "")
        UserSession.setLoginDate(date)
        //记住登陆方式
        MyApplication.getInstance().getCache().putString("loginType", "1")

        // Runs last, after every UserSession field above has been written.
        AppUtils.saveLoginInfo(mActivity);
    }

    /**
     * Left empty; this screen does nothing on repeat.
     */
    override fun repeat() {

    }
}
