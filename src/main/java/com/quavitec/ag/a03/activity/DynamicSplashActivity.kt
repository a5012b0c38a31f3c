/*
 * Opens SplashPageActivity and closes itself; checkLoginState takes this same route whether or not
 * a session token is stored.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.text.TextUtils
import com.quavitec.ag.a03.account.UserSession

class DynamicSplashActivity : BaseActivity() {
    
    override fun initListener() {

    }
    
    override fun initData() {
        checkLoginState()
    }
    
    
    fun checkLoginState() {
        if (!TextUtils.isEmpty(UserSession.getToken())) { //已经登陆
            goToSplash()
        } else {
            goToSplash()
        }
    }
    
    fun goToSplash() {
        goToPage(Intent(this, SplashPageActivity::class.java))
        // Removes this screen from the back stack, so Back from the splash page does not return
        // here.
        finish()
    }
}
