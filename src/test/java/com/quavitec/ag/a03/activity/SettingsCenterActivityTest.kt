/*
 * Tests the settings page under Robolectric. Each test logs in through settings(), which opens
 * SettingsCenterActivity directly, then taps rows of the R.id.lv_settings list by position with
 * tapRow. The results are read from UserSession, from the activities started, or from popups,
 * dialogs and toasts. The tests depend on the list's row order: 1 is feedback, 2 is the version
 * check, 4 is the accounts and 5 is logout. A reordered list breaks every test.
 */
package com.quavitec.ag.a03.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The settings page: logout, switching between saved accounts, and the feedback form it opens. */
@RunWith(RobolectricTestRunner::class)
class SettingsCenterActivityTest {

    /**
     * Gives each test its own server and app. The getters below read them from the rule on each
     * use, so they always match the running test.
     */
    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server
    private val app get() = standIn.app

    /**
     * The login opens the main activity, which is dropped here. The settings page then runs over
     * that logged-in session, and the logout and switch tests depend on that session.
     */
    private fun settings(): Activity {
        standIn.logIn()
        return AppRun.open(Intent(app, SettingsCenterActivity::class.java))
    }

    /**
     * Builds the row view from the adapter with no convertView and passes it to performItemClick.
     * The click reaches the list's item listener even if the row is not laid out, and the position
     * doubles as the row id. The pump lets the click's work finish before the caller asserts.
     */
    private fun tapRow(list: ListView, position: Int) {
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        AppRun.pump(300)
    }

    @Test
    fun logoutClearsTheSessionAndReturnsToTheFirstPage() {
        val settings = settings()
        val list = settings.findViewById<ListView>(R.id.lv_settings)
        // Inflates a fresh view for each position and keeps the positions whose top gap is
        // visible. Row 5 is tapped below, so the adapter has at least six rows.
        val gaps = (0 until list.adapter.count).filter { list.adapter.getView(it, null, list).findViewById<View>(R.id.view_settings_top).visibility == View.VISIBLE }
        assertEquals(listOf(4), gaps) // a gap above the last two rows only
        // The logout row opens a confirmation dialog, and its right button confirms.
        tapRow(list, 5)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick()
        AppRun.pump(1000)
        // The logout empties both the login name and the token.
        assertEquals("", UserSession.getLoginName())
        assertEquals("", UserSession.getToken())
        assertTrue(settings.isFinishing)
        assertTrue(AppRun.next(settings, FirstPageActivity::class.java) is FirstPageActivity)
    }

    @Test
    fun aForcedVersionIsDownloadedAndHandedToTheInstaller() {
        // Published before the page opens and before row 2 is tapped, so the check that the tap
        // starts finds version 3.0.0 with its flag set to true.
        server.publishAppVersion("3.0.0", true)
        val settings = settings()
        tapRow(settings.findViewById(R.id.lv_settings), 2)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick()
        var install: Intent? = null
        // Polls up to 100 times, pumping 100 ms each time, so the download gets about 10 s. Once
        // an install intent is seen, the remaining passes do nothing. If none appears, install!!
        // below throws.
        for (i in 0 until 100) if (install == null) {
            AppRun.pump(100)
            install = shadowOf(app).nextStartedActivity
        }
        // The APK MIME type hands the file to the package installer, and the data URI must end in
        // a03.apk.
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("a03.apk", install.data!!.lastPathSegment)
    }

    @Test
    fun anAddedAccountCanBeSwitchedToOnceAMinute() {
        // Adds player02 on the server. The login used by settings() is player01, as the names
        // below show.
        server.addAccount("player02", "abc12345", null)
        var settings = settings()
        tapRow(settings.findViewById(R.id.lv_settings), 4)
        val popup = shadowOf(app).latestPopupWindow.contentView
        val accounts = popup.findViewById<ListView>(R.id.popup_window_account_selected_view_lv)
        accounts.adapter.getView(accounts.adapter.count - 1, null, accounts).performClick() // the footer: add an account
        // The login as player02 makes it the current account. Its token is kept so the test can
        // prove the later switch replaced it.
        AppRun.logIn(AppRun.next(settings, LoginActivity::class.java), "player02", "abc12345")
        val player02Token = UserSession.getToken()

        settings = AppRun.open(Intent(app, SettingsCenterActivity::class.java))
        tapRow(settings.findViewById(R.id.lv_settings), 4)
        val list = shadowOf(app).latestPopupWindow.contentView.findViewById<ListView>(R.id.popup_window_account_selected_view_lv)
        // Stops at count - 1 to skip the add-account footer. The names come out in the popup's
        // list order.
        val names = (0 until list.adapter.count - 1).map { list.adapter.getView(it, null, list).findViewById<TextView>(R.id.tv_username).text.toString() }
        assertEquals(listOf("player01", "player02"), names)
        tapRow(list, 0)
        assertEquals("player01", UserSession.getLoginName())
        assertTrue(UserSession.getToken() != player02Token)
        // A second switch right after the first is refused with a toast, and the current account
        // stays player01.
        tapRow(list, 1)
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("秒内不可切换账户"))
        assertEquals("player01", UserSession.getLoginName())
    }

    @Test
    fun feedbackIsSentFromTheSuggestionPage() {
        val settings = settings()
        tapRow(settings.findViewById(R.id.lv_settings), 1)
        val suggestion = AppRun.next(settings, SuggestionActivity::class.java)
        suggestion.findViewById<EditText>(R.id.activity_suggestion_et_content).setText("请增加更多游戏")
        suggestion.findViewById<View>(R.id.activity_suggestion_tv_submit).performClick()
        AppRun.pump(1000)
        assertEquals("提交反馈建议成功", ShadowToast.getTextOfLatestToast())
        assertTrue(suggestion.isFinishing)
        // The back button finishes the settings page, just as the submit finishes the suggestion
        // page.
        settings.findViewById<View>(R.id.toolbar_back).performClick() // the tool bar's back
        assertTrue(settings.isFinishing)
    }
}
