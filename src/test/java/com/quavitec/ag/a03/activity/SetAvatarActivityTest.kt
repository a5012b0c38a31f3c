package com.quavitec.ag.a03.activity

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.account.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The avatar picker: it marks the current avatar that the profile page hands over as a full URL, and saves the one chosen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SetAvatarActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    /** The views with [id] under [v], in layout order. */
    private fun views(v: View, id: Int): List<View> =
            (if (v.id == id) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), id) } } ?: emptyList())

    private fun marks(v: View): Int = views(v, R.id.iv_select).count { it.visibility == View.VISIBLE }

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

    @Test
    fun chosenAvatarIsSavedForTheProfile() {
        val main = standIn.logIn()
        val profile = standIn.fromMyTab(main, R.id.ll_nickname, ProfileDetailActivity::class.java)
        profile.findViewById<View>(R.id.iv_profile_avatar).performClick()
        val picker = AppRun.next(profile, SetAvatarActivity::class.java) as SetAvatarActivity
        assertEquals(2, picker.findViewById<RecyclerView>(R.id.rv_avatar).childCount) // the first page's two groups, both on screen
        assertEquals(1 + 6 + 6, views(picker.window.decorView, R.id.iv_avatar).size) // each group draws all its avatars (全部, then 默认)
        views(picker.window.decorView, R.id.iv_avatar)[3].performClick() // the first page: the default, then avatar1 ... avatar6
        picker.getActionView()!!.performClick()
        AppRun.pump(2000)
        assertTrue(picker.isFinishing)
        val again = standIn.fromMyTab(main, R.id.ll_nickname, ProfileDetailActivity::class.java) as ProfileDetailActivity
        assertEquals(server.url() + "avatar/avatar3.png", again.avatarUrl)
    }
}
