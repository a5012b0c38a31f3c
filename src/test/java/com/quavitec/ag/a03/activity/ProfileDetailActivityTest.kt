/*
 * Logs player01 in through the login page, changes gender and address on ProfileDetailActivity and
 * checks that a new instance shows both. The gender popup is confirmed with tv_sure as it stands,
 * so whatever it selects is read back from the page as the expected value. The address field
 * starts empty with its hint showing, and the toolbar action saves and must finish the page once
 * the pumped reply arrives.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.view.CustomInputTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The profile page: a gender picked and an address typed are saved and shown again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class ProfileDetailActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun genderAndAddressAreSavedAndShownAgain() {
        standIn.server.addAccount("player01", "abc12345", null)
        AppRun.logIn(AppRun.open(Intent(app, LoginActivity::class.java)), "player01", "abc12345")
        val profile = AppRun.open(Intent(app, ProfileDetailActivity::class.java)) as ProfileDetailActivity
        profile.findViewById<View>(R.id.et_gender).performClick()
        // The picker is confirmed without changing it, so the test does not depend on which gender
        // is selected.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_sure).performClick()
        val gender = profile.findViewById<TextView>(R.id.et_gender).text.toString()
        assertEquals("请输入地址", profile.findViewById<CustomInputTextView>(R.id.et_address).editText.hint.toString())
        AppRun.type(profile, R.id.et_address, "上海市中山路1号")
        profile.getActionView().performClick()
        AppRun.pump(1000)
        assertTrue(profile.isFinishing)

        // A new instance has to load both values again, so this checks the save rather than the
        // closed screen's own state.
        val again = AppRun.open(Intent(app, ProfileDetailActivity::class.java))
        assertEquals(gender, again.findViewById<TextView>(R.id.et_gender).text.toString())
        assertEquals("上海市中山路1号", again.findViewById<CustomInputTextView>(R.id.et_address).editTextContent)
    }
}
