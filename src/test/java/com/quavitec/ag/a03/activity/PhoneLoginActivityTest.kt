/*
 * Logs player01 in by SMS code two ways against the StandIn server, where setUp registers the
 * account with its phone number. Each path types the number, triggers a code send, reads the sent
 * code through lastSmsCode and submits it. It passes only if the main shell opens and UserSession
 * holds player01. The second path starts from an empty account-switcher list and checks that the
 * added account was written into it.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.account.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Logging in with an SMS code: on the login page with a phone number typed, and through the phone login page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class PhoneLoginActivityTest {

    @get:Rule
    val standIn = StandIn()

    @Before
    fun setUp() {
        standIn.server.addAccount("player01", "abc12345", "13800138000")
    }

    @Test
    fun digitsInTheAccountFieldLogInWithTheSmsCode() {
        val login = AppRun.open(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java))
        // Only digits go into the account field, and the same page then sends and takes the SMS
        // code through bt_phone_code and ct_phone_code.
        AppRun.type(login, R.id.ct_account, "13800138000")
        login.findViewById<View>(R.id.bt_phone_code).performClick()
        // The pump lets the send reach the server before its code is read.
        AppRun.pump(500)
        AppRun.type(login, R.id.ct_phone_code, standIn.server.lastSmsCode("13800138000"))
        login.findViewById<View>(R.id.tv_submit).performClick()
        AppRun.next(login, NewMainActivity::class.java)
        assertEquals("player01", UserSession.getLoginName())
    }

    @Test
    fun phoneLoginPageSendsTheCodeAndTheCodePageLogsInAnAddedAccount() {
        MyApplication.getInstance().getCache().putString("loginArr", "[]") // the account switcher's list, as the settings page writes it
        val page = AppRun.open(Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity::class.java).putExtra("addAccount", true))
        val mobile = page.findViewById<View>(R.id.ct_mobile).findViewById<EditText>(R.id.et_input)
        "13800138000".forEach { mobile.append(it.toString()) }
        assertEquals("138 0013 8000", mobile.text.toString())
        page.findViewById<View>(R.id.tv_submit).performClick()
        // The code page must open for the number entered before any code is typed.
        val verify = AppRun.next(page, VerifyCodeActivity::class.java)
        AppRun.type(verify, R.id.ct_verify_code, standIn.server.lastSmsCode("13800138000"))
        verify.findViewById<View>(R.id.tv_submit).performClick()
        AppRun.next(verify, NewMainActivity::class.java)
        assertEquals("player01", UserSession.getLoginName())
        assertTrue(MyApplication.getInstance().getCache().getString("loginArr").contains("player01"))
    }
}
