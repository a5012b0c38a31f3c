package com.quavitec.ag.a03.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Password login against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class LoginActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server
    private var loginEvents = 0

    @Subscribe
    fun onLogin(event: LoginSuccessEvent) {
        loginEvents++
    }

    @Before
    fun setUp() {
        server.addAccount("player01", "abc12345", null)
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
    }

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun login(activity: LoginActivity, password: String) {
        activity.findViewById<CustomInputTextView>(R.id.ct_account).editText.setText("player01")
        activity.findViewById<CustomInputTextView>(R.id.ct_password).editText.setText(password)
        activity.findViewById<TextView>(R.id.tv_submit).performClick()
    }

    @Test
    fun rightPasswordStoresTheSessionAndOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login(activity, "abc12345")
        until { loginEvents > 0 }
        assertEquals("player01", UserSession.getLoginName())
        assertTrue(UserSession.getToken()!!.isNotEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(NewMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongPasswordAsksForTheCaptchaThenShowsTheServersError() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login(activity, "abc99999")
        val captchaRow = activity.findViewById<View>(R.id.fl_verification_code)
        until { captchaRow.visibility == View.VISIBLE }
        activity.findViewById<CustomInputTextView>(R.id.ct_verification_code).editText.setText("0000")
        activity.findViewById<TextView>(R.id.tv_submit).performClick()
        until { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        assertEquals(0, loginEvents)
    }
}
