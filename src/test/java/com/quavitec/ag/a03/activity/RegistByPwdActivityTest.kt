/*
 * Registers an account through the username-and-password form and checks the session the app
 * keeps, then checks that a name already on the server is refused. The first test goes from the
 * register page to the form, then to the main shell and the success page opened on top of it. It
 * then logs in again through the login page to see the name keep its capitals. The second test
 * builds the form on its own and idles the main looper until the refusal toast shows.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.view.CustomInputTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Registering by username and password against the stand-in server; the name, registered with capitals, logs in again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class RegistByPwdActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    @Test
    fun newNameStaysLoggedInAndTheSuccessPageShowsIt() {
        val register = AppRun.open(Intent(standIn.app, RegisterActivity::class.java))
        register.findViewById<View>(R.id.tv_go_regist_by_pwd).performClick()
        val regist = AppRun.next(register, RegistByPwdActivity::class.java)
        AppRun.type(regist, R.id.ct_regist_name, "Lucky88")
        AppRun.type(regist, R.id.ct_regist_pwd, "abc12345")
        regist.findViewById<View>(R.id.tv_regist_next).performClick()
        val main = AppRun.next(regist, NewMainActivity::class.java)
        // The success page opens from the main shell, so next is asked of main rather than of the
        // form.
        val succeed = AppRun.next(main, RegisterSucceedActivity::class.java)
        assertTrue(succeed is RegisterSucceedActivity)
        assertTrue(succeed.findViewById<TextView>(R.id.tv_account).text.contains("Lucky88"))
        assertTrue(succeed.findViewById<TextView>(R.id.tv_password).text.contains("abc12345"))
        // The session keeps the name exactly as typed, capitals included.
        assertEquals("Lucky88", UserSession.getLoginName())
        assertEquals(2, UserSession.getLoginType())
        // the login page sends the name lower-cased
        AppRun.logIn(AppRun.open(Intent(standIn.app, LoginActivity::class.java)), "Lucky88", "abc12345")
        // The name is still compared with its capitals, so lower-casing it for the request does
        // not change what the session keeps.
        assertEquals("Lucky88", UserSession.getLoginName())
    }

    @Test
    fun takenNameIsRefused() {
        server.addAccount("player01", "abc12345", null)
        // Built directly, the form has no register page beneath it, and no login is needed to
        // reach the refusal.
        val activity = Robolectric.buildActivity(RegistByPwdActivity::class.java).setup().get()
        activity.findViewById<CustomInputTextView>(R.id.ct_regist_name).editText.setText("player01")
        activity.findViewById<CustomInputTextView>(R.id.ct_regist_pwd).editText.setText("abc12345")
        activity.findViewById<TextView>(R.id.tv_regist_next).performClick()
        // The loop idles the main looper in 10 ms steps until a toast shows or 10 seconds pass,
        // since the server reply may come in later than a single idle.
        val end = System.currentTimeMillis() + 10_000
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("该用户名已经被注册，换一个吧~", ShadowToast.getTextOfLatestToast())
    }
}
