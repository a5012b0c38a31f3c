/*
 * Shows a guide screen whose submit button opens BindMobilePhoneActivity and then finishes, so
 * going back from there skips this screen. initData reads the addCard flag from the intent, and
 * the click passes it on only when true. The next screen reads it with a false default, so an
 * absent extra means the same as false.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.util.StatusBarHelper
import kotlinx.android.synthetic.main.activity_bind_mobile_phone_guide.*

class BindMobilePhoneGuideActivity : BaseToolBarActivity(){

    /**
     * 绑卡没手机
     */
    private  var addCard: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setTile(getString(R.string.bind_mobile_phone_activity_title))
        setBackground(R.color.white)
        isShowBack(true)
    }

    /**
     * 绑卡没手机
     */
    fun isAddCard() : Boolean{
        return addCard
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_mobile_phone_guide
    }

    override fun initListener() {
        tv_submit.run {
            setOnClickListener{
                val intent = Intent(this@BindMobilePhoneGuideActivity, BindMobilePhoneActivity::class.java)
                if(isAddCard()) intent.putExtra("addCard",isAddCard())
                goToPage(intent)
                finish()
            }
        }
    }

    override fun initData() {
        addCard = intent.getBooleanExtra("addCard", false)
    }

}
