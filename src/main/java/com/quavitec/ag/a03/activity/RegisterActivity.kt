package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.adapter.VipFragmentViewPagerAdapter
import com.quavitec.ag.a03.fragment.PhoneRegisterFragment
import com.quavitec.ag.a03.fragment.UsernameRegisterFragment
import com.quavitec.ag.a03.util.IntentKeys

/**
 * Register shell: page 0 registers by phone (PhoneRegisterFragment, sent with the Next button),
 * page 1 by username (UsernameRegisterFragment). After a registration the main screen opens with
 * the success page on top of it.
 */
class RegisterActivity : BaseToolBarActivity() {

    private val phoneFragment = PhoneRegisterFragment()
    private val usernameFragment = UsernameRegisterFragment()
    private lateinit var pager: ViewPager
    private lateinit var nextButton: TextView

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
        nextButton.setOnClickListener { phoneFragment.submitRegister() }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                nextButton.visibility = if (position == 0) View.VISIBLE else View.GONE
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
