/*
 * Starts from the login page's action and walks the forgotten-password flow: account and phone,
 * SMS verification, a new password, and a login with it. In the first test a wrong code is refused
 * on the code field. In the second the account is left blank and one of three accounts sharing the
 * phone is picked from a wheel popup. Both end with AppRun.logIn on the login page the flow
 * returns to.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.view.CustomInputTextView
import com.quavitec.ag.a03.StandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A forgotten password: from the login page's action, an SMS code to the bound phone (a wrong one refused), a new password, a login with it;
 * with the phone alone, the new password is for the account picked among the phone's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class ForgetPasswordV2ActivityTest {

    @get:Rule
    val standIn = StandIn()

    @Test
    fun smsCodeSetsANewPasswordThatLogsIn() {
        standIn.server.addAccount("player01", "abc12345", "13800138000")
        standIn.server.setPasswordExpired("player01") // the new password is no longer expired
        val login = AppRun.open(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)) as LoginActivity
        login.getActionView().performClick()
        val forget = AppRun.next(login, ForgetPasswordV2Activity::class.java)
        AppRun.type(forget, R.id.ct_account, "player01")
        AppRun.type(forget, R.id.ct_mobile, "13800138000")
        forget.findViewById<View>(R.id.tv_submit).performClick()
        val verify = AppRun.next(forget, VerifyCodeActivity::class.java)
        val code = standIn.server.lastSmsCode("13800138000")
        // Adding one to a six-digit code modulo 1000000 and zero-padding always gives a different
        // six-digit code: 123456 becomes 123457, and 999999 wraps to 000000.
        AppRun.type(verify, R.id.ct_verify_code, String.format("%06d", (code.toInt() + 1) % 1000000))
        verify.findViewById<View>(R.id.tv_submit).performClick()
        AppRun.pump(2000)
        // The error shows on the code field's own tv_input_error view, and the page stays open for
        // the right code.
        assertEquals("验证码错误", verify.findViewById<View>(R.id.ct_verify_code).findViewById<TextView>(R.id.tv_input_error).text.toString())
        AppRun.type(verify, R.id.ct_verify_code, code)
        verify.findViewById<View>(R.id.tv_submit).performClick()
        val setNew = AppRun.next(verify, ForgetPasswordSetNewPswActivity::class.java)
        AppRun.type(setNew, R.id.ct_password, "xyz98765")
        AppRun.type(setNew, R.id.ct_confirm_password, "xyz98765")
        setNew.findViewById<View>(R.id.tv_submit).performClick()
        // The login page reached at the end must accept the new password, which shows the server
        // stored it.
        AppRun.logIn(AppRun.next(setNew, LoginActivity::class.java), "player01", "xyz98765")
    }

    @Test
    fun thePhoneAloneOffersItsAccounts() {
        // Three accounts on one phone give the picker more than one choice, so picking index 1
        // shows a real selection rather than a default.
        listOf("player01", "player02", "player03").forEach { standIn.server.addAccount(it, "abc12345", "13800138000") }
        val login = AppRun.open(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)) as LoginActivity
        login.getActionView().performClick()
        val forget = AppRun.next(login, ForgetPasswordV2Activity::class.java)
        // The account field is then left empty, and only the phone is typed.
        assertEquals(listOf("用户名（可不填）", "请输入手机号"), listOf(R.id.ct_account, R.id.ct_mobile).map { forget.findViewById<CustomInputTextView>(it).editText.hint.toString() })
        AppRun.type(forget, R.id.ct_mobile, "13800138000")
        forget.findViewById<View>(R.id.tv_submit).performClick()
        val verify = AppRun.next(forget, VerifyCodeActivity::class.java)
        AppRun.type(verify, R.id.ct_verify_code, standIn.server.lastSmsCode("13800138000"))
        verify.findViewById<View>(R.id.tv_submit).performClick()
        val setNew = AppRun.next(verify, ForgetPasswordSetNewPswActivity::class.java)
        setNew.findViewById<View>(R.id.tv_account_tap).performClick()
        val picker = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val wheel = picker.findViewById<WheelPicker>(R.id.wheel_picker_username)
        // Only the part before an opening bracket is compared, so any extra text a wheel item
        // carries is ignored.
        assertEquals(listOf("player01", "player02", "player03"), wheel.data.map { it.toString().substringBefore("(") })
        // Position 1 is player02, which btn_sure copies into tv_accountname.
        wheel.selectedItemPosition = 1
        picker.findViewById<View>(R.id.btn_sure).performClick()
        assertEquals("player02", setNew.findViewById<TextView>(R.id.tv_accountname).text.toString())
        AppRun.type(setNew, R.id.ct_password, "xyz98765")
        AppRun.type(setNew, R.id.ct_confirm_password, "xyz98765")
        setNew.findViewById<View>(R.id.tv_submit).performClick()
        // Only player02's password has changed, and the login uses it.
        AppRun.logIn(AppRun.next(setNew, LoginActivity::class.java), "player02", "xyz98765")
    }
}
