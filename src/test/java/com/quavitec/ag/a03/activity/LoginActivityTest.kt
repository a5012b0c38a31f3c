/*
 * Counts LoginSuccessEvent posts on the default EventBus, seeds player01 without a phone, and logs
 * in through LoginActivity. The right password stores the session and starts NewMainActivity. An
 * expired password leads through ModifyPassWordActivity to FirstPageActivity and a later login,
 * and a cancelled account opens the store page. A wrong password shows the captcha row, then the
 * server's error.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.event.LoginSuccessEvent
import com.quavitec.ag.a03.view.CustomInputTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Password login against the stand-in server; an expired password and a cancelled account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class LoginActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server
    /**
     * onLogin raises this on each delivered event, so zero at the end of a test means no login
     * succeeded.
     */
    private var loginEvents = 0

    @Subscribe
    fun onLogin(event: LoginSuccessEvent) {
        loginEvents++
    }

    @Before
    fun setUp() {
        server.addAccount("player01", "abc12345", null)
        // tearDown unregisters because the default bus is shared across the process and would
        // otherwise keep delivering to instances from earlier tests.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Polls done for at most 10 seconds of wall time, idling the main looper and sleeping 10 ms
     * each round. It returns quietly on timeout, so the caller's next assertion reports the
     * failure.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun login(activity: LoginActivity, password: String) {
        // The hints and the masked password field are checked before typing, so the layout a user
        // sees is part of each login.
        assertEquals(listOf("请输入用户名", "请输入密码"), listOf(R.id.ct_account, R.id.ct_password).map { activity.findViewById<CustomInputTextView>(it).editText.hint.toString() })
        assertTrue(activity.findViewById<CustomInputTextView>(R.id.ct_password).editText.transformationMethod is PasswordTransformationMethod)
        activity.findViewById<CustomInputTextView>(R.id.ct_account).editText.setText("player01")
        activity.findViewById<CustomInputTextView>(R.id.ct_password).editText.setText(password)
        activity.findViewById<TextView>(R.id.tv_submit).performClick()
    }

    @Test
    fun rightPasswordStoresTheSessionAndOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login(activity, "abc12345")
        // The event marks the login as finished, after which the session must be filled.
        until { loginEvents > 0 }
        assertEquals("player01", UserSession.getLoginName())
        assertTrue(UserSession.getToken()!!.isNotEmpty())
        // idleFor advances the paused looper's clock by three seconds and runs anything posted
        // with a delay up to then, before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(NewMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** Logs player01 in on a login page opened as the first page opens it; returns the page. */
    private fun loginPage(password: String): android.app.Activity {
        val login = AppRun.open(Intent(standIn.app, LoginActivity::class.java))
        AppRun.type(login, R.id.ct_account, "player01")
        AppRun.type(login, R.id.ct_password, password)
        login.findViewById<View>(R.id.tv_submit).performClick()
        until { dialog()?.findViewById<TextView>(R.id.tv_title) != null } // the answer's dialog, not the loading one
        return login
    }

    private fun dialog(): android.app.Dialog? = ShadowDialog.getLatestDialog()

    @Test
    fun expiredPasswordIsChangedFirstThenLogsIn() {
        server.setPasswordExpired("player01")
        shadowOf(standIn.app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE) // asked for by the first page
        val login = loginPage("abc12345")
        assertEquals(login.getString(R.string.your_password_is_expired), dialog()!!.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog()!!.findViewById<View>(R.id.btn_right).performClick()
        val modify = AppRun.next(login, ModifyPassWordActivity::class.java)
        AppRun.type(modify, R.id.ct_original_pwd, "abc12345")
        AppRun.type(modify, R.id.ct_new_pwd, "xyz98765")
        AppRun.type(modify, R.id.ct_pwd_confirm, "xyz98765")
        modify.findViewById<View>(R.id.tv_submit).performClick()
        // After the change the app returns to the first page instead of logging in, and a new
        // login page must then accept the new password.
        assertTrue(AppRun.next(modify, FirstPageActivity::class.java) is FirstPageActivity)
        assertTrue(AppRun.logIn(AppRun.open(Intent(standIn.app, LoginActivity::class.java)), "player01", "xyz98765") is NewMainActivity)
    }

    @Test
    fun cancelledAccountIsSentToTheAppStore() {
        server.cancelAccount("player01")
        loginPage("abc12345")
        assertEquals("您的账号已注销，请联系客服处理", dialog()!!.findViewById<TextView>(R.id.tv_title).text.toString().trim())
        dialog()!!.findViewById<View>(R.id.btn_right).performClick()
        assertEquals("market://details?id=com.quavitec.ag.a03", shadowOf(standIn.app).nextStartedActivity.dataString)
        assertEquals(0, loginEvents)
    }

    @Test
    fun wrongPasswordAsksForTheCaptchaThenShowsTheServersError() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login(activity, "abc99999")
        val captchaRow = activity.findViewById<View>(R.id.fl_verification_code)
        // A wrong password makes the captcha row appear, so the second submit carries a code.
        until { captchaRow.visibility == View.VISIBLE }
        activity.findViewById<CustomInputTextView>(R.id.ct_verification_code).editText.setText("0000")
        activity.findViewById<TextView>(R.id.tv_submit).performClick()
        // Waiting for this exact text skips earlier toasts; if the wait times out, the assertion
        // below reports the text that was actually shown.
        until { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        assertEquals(0, loginEvents)
    }
}
