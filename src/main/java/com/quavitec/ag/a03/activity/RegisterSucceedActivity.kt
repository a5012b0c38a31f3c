/*
 * Shows the screen that follows a successful registration. initData reads a cached banner ad and
 * the account name and mobile number from the launching intent, then renders them as HTML-styled
 * text, along with the session password when one is held, and loads the banner image. Every click
 * goes through one onClick handler, which closes the screen, opens recharge, saves a screenshot or
 * opens the banner link in the in-app browser. onDestroy clears the session password, so it is
 * shown only while this screen exists.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.response.RegistSuccessAdvImgInfoRsponse
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.util.HtmlUtils
import com.quavitec.ag.a03.util.IntentKeys
import com.quavitec.ag.a03.util.ScreenShotUtils
import com.quavitec.ag.a03.util.StatisticsManager
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.ToastUtils2
import com.quavitec.ag.a03.util.DataCache
import com.selsaren.library.util.StringUtils

@NBSInstrumented
class RegisterSucceedActivity: BaseToolBarActivity(),View.OnClickListener {
    /**
     * Stays null when the cache holds no JSON, and then both the banner image load and the banner
     * link extra receive null.
     */
    private var advData:RegistSuccessAdvImgInfoRsponse.BodyBean.DataBean?=null
    private var accountName:String?=null
    private var mobileNo:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setTile("注册成功")//TODO: 硬编码
        setActionIcon(R.mipmap.close_black)
        isShowBack(false)
    }

    override fun getLayoutId(): Int =R.layout.activity_regist_success

    override fun initData() {
        val dataStr=DataCache.getInstance(this).getString("KEY_CACHE_RG_SUCCESS_AD_INFO")
        if(!StringUtils.isEmpty(dataStr)){
            // The cached string is the JSON form of a single DataBean, parsed here with Gson.
            advData= Gson().fromJson(dataStr, RegistSuccessAdvImgInfoRsponse.BodyBean.DataBean::class.java)
        }
        accountName=intent.getStringExtra(IntentKeys.GiftKeys.REGISTER_ACCOUNT_NAME)
        mobileNo=intent.getStringExtra(IntentKeys.GiftKeys.REGISTER_MOBILE_NO)
        // A blank or missing mobile number gives one line with only the account; otherwise a br
        // tag puts the mobile number on a second line, so mobileNo "" yields just the account
        // line.
        val account:String = if (mobileNo.isNullOrBlank()) {
            """您的账号&nbsp;&nbsp;&nbsp;<font color='#e4b265'>$accountName</font>"""
        }else{
            """您的账号:&nbsp;&nbsp;&nbsp;<font color='#e4b265'>$accountName</font><br/>手机号为:<font color='#e4b265'>$mobileNo</font>"""
        }
        findViewById<TextView>(R.id.tv_account).text =HtmlUtils.fromHtml(account)
        // The password row depends on the password being in UserSession before this screen starts,
        // because onDestroy wipes it.
        if (StringUtils.isEmpty(UserSession.getPassword())){
            (findViewById<TextView>(R.id.tv_password)).visibility= View.GONE
        }else{
            findViewById<TextView>(R.id.tv_password).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_password).text=HtmlUtils.fromHtml("""您的密码&nbsp;&nbsp;&nbsp;<font color='#e4b265'>${UserSession.getPassword()}</font>""")
        }
        Glide.with(this).load(advData?.imgAddress).into(findViewById<ImageView>(R.id.iv_banner))
    }

    override fun initListener() {
        // actionView is nullable; if it is null, the close icon gets no listener.
        actionView?.setOnClickListener(this)
        findViewById<View>(R.id.tv_recharge).setOnClickListener(this)
        findViewById<View>(R.id.tv_screen_shot).setOnClickListener(this)
        findViewById<View>(R.id.tv_regist_see).setOnClickListener(this)
        findViewById<View>(R.id.iv_banner).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        NBSEventTraceEngine.onClickEventEnter(v, this)
        // Branches match by view equality, comparing v to the same views that initListener
        // registered.
        when(v){
            actionView->{
                finish()
            }
            findViewById<View>(R.id.tv_recharge)->{//立即充值
                StatisticsManager.logWarn("A03_ycharge_go","充值","注册成功")
                val intent = Intent(this, RechargeActivity::class.java)
                startActivity(intent)
                // Finishing after starting recharge keeps Back from returning to this screen.
                finish()
            }
            findViewById<View>(R.id.tv_screen_shot)->{//截屏
                val filename=ScreenShotUtils.saveScreenShot(this)
                // A toast appears only when saveScreenShot returned a non-blank file name;
                // otherwise the click gives no feedback.
                if(!filename.isNullOrBlank())
                    ToastUtils2.show("截屏成功: $filename")
            }
            findViewById<View>(R.id.tv_regist_see)->{
                finish()
            }

            findViewById<View>(R.id.iv_banner)->{//广告图片
                val intent = Intent(this, BrowserActivity::class.java)
                intent.putExtra("param_url",advData?.imgLink)
                intent.putExtra("show_action_bar",true)
                // Unlike the other branches, this one does not finish, so leaving the browser
                // returns here.
                goToPage(intent)
            }
        }
        NBSEventTraceEngine.onClickEventExit()
    }


    override fun onDestroy() {
        super.onDestroy()
        //注销掉密码
        UserSession.setPassword("")
    }

}
