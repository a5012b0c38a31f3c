package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.adapter.VipFragmentViewPagerAdapter
import com.quavitec.ag.a03.data.request.QuickRegisterRequest
import com.quavitec.ag.a03.data.response.MobileRegisterResponse
import com.quavitec.ag.a03.fragment.PhoneRegisterFragment
import com.quavitec.ag.a03.fragment.UsernameRegisterFragment
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.IntentKeys
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.view.CustomInputTextView
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent

/**
 * Register shell: page 0 registers by phone (PhoneRegisterFragment, sent with the Next button),
 * page 1 by username (UsernameRegisterFragment): its Next sends the captcha typed there and the
 * server makes an account, which the page shows for changing; Next again goes on with it.
 * After a registration the main screen opens with the success page on top of it.
 */
class RegisterActivity : BaseToolBarActivity() {

    private val phoneFragment = PhoneRegisterFragment()
    private val usernameFragment = UsernameRegisterFragment()
    private lateinit var pager: ViewPager
    private lateinit var nextButton: TextView
    private var usernameCreated = false

    override fun getLayoutId() = R.layout.activity_register

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTile(getString(R.string.account_register_title))
        isShowBack(true)
        usernameFragment.mActivity = this
        pager = findViewById(R.id.vp_register)
        nextButton = findViewById(R.id.tv_register_next)
        pager.adapter = VipFragmentViewPagerAdapter(supportFragmentManager,
            listOf(getString(R.string.account_register_phone), getString(R.string.account_register_username)),
            listOf(phoneFragment, usernameFragment))
        disableNextButton()
    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_tab_phone).setOnClickListener { pager.currentItem = 0 }
        findViewById<TextView>(R.id.tv_tab_username).setOnClickListener { pager.currentItem = 1 }
        nextButton.setOnClickListener {
            when {
                pager.currentItem == 0 -> phoneFragment.submitRegister()
                usernameCreated -> onRegisterSuccess("")
                else -> createUsernameAccount()
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // the phone page enables Next once a number is typed (and checks it again on submitting)
                if (position == 1) enableNextButton()
            }
        })
    }

    /** The username page's account: made by the server from the captcha, shown and stored as the session. */
    private fun createUsernameAccount() {
        val captcha = usernameFragment.requireView().findViewById<CustomInputTextView>(R.id.ct_verification_code).editTextContent
        ApiClient.instance.service.quickRegister(QuickRegisterRequest(usernameFragment.captchaId, captcha))
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, ActivityEvent.DESTROY)
            .subscribe(object : ApiObserver<MobileRegisterResponse>(this) {
                override fun businessSuccess(data: MobileRegisterResponse) {
                    usernameFragment.showSignSuccess(data.body ?: return)
                    usernameCreated = true
                }

                override fun businessFail(data: MobileRegisterResponse) {
                    ToastUtils2.show(data.head?.errMsg ?: "")
                    usernameFragment.requestData()
                }

                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    ToastUtils2.show(apiErrorModel.message)
                }
            })
    }

    fun enableNextButton() {
        nextButton.isEnabled = true
        nextButton.setBackgroundResource(R.drawable.bg_button_next_bottom)
    }

    fun disableNextButton() {
        nextButton.isEnabled = false
        nextButton.setBackgroundResource(R.drawable.bg_button_next_bottom_disable)
    }

    /** The fragment has stored the new session; phone is the number registered with ("" for a username). */
    fun onRegisterSuccess(phone: String) {
        val main = Intent(this, NewMainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val succeed = Intent(this, RegisterSucceedActivity::class.java)
            .putExtra(IntentKeys.GiftKeys.REGISTER_ACCOUNT_NAME, UserSession.getLoginName())
            .putExtra(IntentKeys.GiftKeys.REGISTER_MOBILE_NO, phone.replace(" ", ""))
        startActivities(arrayOf(main, succeed))
        finish()
    }
}
