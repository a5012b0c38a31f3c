package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.account.UserSession
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The avatar picker marks the current avatar that the profile page hands over as a full URL. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SetAvatarActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun marks(v: View): Int =
            (if (v.id == R.id.iv_select && v.visibility == View.VISIBLE) 1 else 0) +
                    ((v as? ViewGroup)?.let { g -> (0 until g.childCount).sumOf { marks(g.getChildAt(it)) } } ?: 0)

    @Test
    fun profilesAvatarUrlIsMarked() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SetAvatarActivity::class.java)
                .putExtra(UserSession.getAvatarKey(), server.url() + "avatar/avatar3.png")
        val activity = Robolectric.buildActivity(SetAvatarActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 10_000
        while (marks(activity.window.decorView) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(marks(activity.window.decorView) > 0)
    }
}
