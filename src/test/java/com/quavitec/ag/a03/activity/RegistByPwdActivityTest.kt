package com.quavitec.ag.a03.activity

import android.os.Looper
import android.widget.TextView
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.view.CustomInputTextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Registering by username and password against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class RegistByPwdActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun register(name: String): RegistByPwdActivity {
        val activity = Robolectric.buildActivity(RegistByPwdActivity::class.java).setup().get()
        activity.findViewById<CustomInputTextView>(R.id.ct_regist_name).editText.setText(name)
        activity.findViewById<CustomInputTextView>(R.id.ct_regist_pwd).editText.setText("abc12345")
        activity.findViewById<TextView>(R.id.tv_regist_next).performClick()
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(activity).nextStartedActivity == null && ShadowToast.shownToastCount() == 0 &&
                System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return activity
    }

    @Test
    fun newNameIsRegisteredAndLoggedIn() {
        register("newplayer1")
        assertEquals("newplayer1", UserSession.getLoginName())
    }

    @Test
    fun takenNameIsRefused() {
        server.addAccount("player01", "abc12345", null)
        register("player01")
        assertEquals("该用户名已经被注册，换一个吧~", ShadowToast.getTextOfLatestToast())
    }
}
