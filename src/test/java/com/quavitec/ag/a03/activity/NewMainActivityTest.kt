/*
 * Starts the app under Robolectric against the StandIn server and checks where start-up leads and
 * what the main shell does unasked. start grants the phone-state permission and follows activities
 * from DynamicSplashActivity until the wanted class opens. shown picks the single visible fragment
 * in the main content frame, which is how every tab switch is checked. Tests first set server
 * state (published versions, H5 bundles, outages, area limits) or session values. They then pump
 * simulated time or wait through dialog for screens that appear only after the server's answers.
 */
package com.quavitec.ag.a03.activity

import android.app.Dialog
import android.app.DownloadManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdMgr
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.event.ScoreHolder
import com.quavitec.ag.a03.fragment.DiscoverFragment
import com.quavitec.ag.a03.fragment.GameFragment
import com.quavitec.ag.a03.fragment.VipFragment
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.mediaplayer.ListJzvdVideoPlayer
import com.quavitec.ag.a03.service.GeTuiIntentPushService
import com.igexin.sdk.message.GTTransmitMessage
import android.support.v4.view.ViewPager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.quavitec.ag.a03.standin.StandInServer
import com.quavitec.ag.a03.view.HomeRadioGroup
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The start of the app against the stand-in: splash routing and its ad, the H5 update, the first page's upgrade
 * offers, the main shell's start-up checks and its tabs, the address rotation.
 */
@RunWith(RobolectricTestRunner::class)
class NewMainActivityTest {

    @get:Rule
    val standIn = StandIn()
    /**
     * A getter, so each use reads the rule's current server.
     */
    private val server get() = standIn.server

    private fun start(until: Class<out android.app.Activity>): android.app.Activity {
        // the phone-state permission is granted, as after the user's first yes (the first page asks for it)
        shadowOf(standIn.app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        // AppRun.follow starts the splash screen and follows the activities it launches until one
        // of class until opens, then returns that activity.
        return AppRun.follow(Intent(RuntimeEnvironment.getApplication(), DynamicSplashActivity::class.java), until)
    }

    /**
     * single() demands exactly one visible fragment in fl_main_content, so a tab switch that left
     * two shown, or none, fails here.
     */
    private fun shown(main: NewMainActivity): Fragment =
            main.supportFragmentManager.fragments.single { it.id == R.id.fl_main_content && !it.isHidden }

    @Test
    fun coldStartLoggedOutReachesTheFirstPage() {
        // With no login name stored, the splash routes to FirstPageActivity.
        assertTrue(start(FirstPageActivity::class.java) is FirstPageActivity)
    }

    @Test
    fun loggedInColdStartOpensTheMainShellOnTheGameTab() {
        // Login name and token are both stored, so the splash goes to the main shell, whose first
        // tab is the game tab.
        UserSession.setLoginName("player01")
        UserSession.setToken("token-1")
        val main = start(NewMainActivity::class.java) as NewMainActivity
        assertTrue(shown(main) is GameFragment)
        assertEquals(R.id.rb_main_game, main.findViewById<HomeRadioGroup>(R.id.activity_main_navigation_group_button).checkedRadioButtonId)
    }

    @Test
    fun radioButtonsAndTheTabEventSwitchTabs() {
        UserSession.setLoginName("player01")
        val main = AppRun.open(Intent(RuntimeEnvironment.getApplication(), NewMainActivity::class.java)) as NewMainActivity
        main.findViewById<android.view.View>(R.id.rb_main_vip).performClick()
        assertTrue(shown(main) is VipFragment)
        // ScoreHolder(3) posted on the default EventBus must switch to the profit tab and check
        // its radio button. The 100 ms pump lets the event be delivered.
        EventBus.getDefault().post(ScoreHolder(3))
        AppRun.pump(100)
        assertTrue(shown(main) is com.quavitec.ag.a03.fragment.ProfitFragment)
        assertEquals(R.id.rb_main_profit, main.findViewById<HomeRadioGroup>(R.id.activity_main_navigation_group_button).checkedRadioButtonId)
    }

    @Test
    fun aPushedDiscoverTargetOpensTheMainShellOnThatPage() {
        UserSession.setLoginName("player01")
        // The push service is built directly and handed a transmit message whose jumpUrl names the
        // discover page's strength target. The activity it starts is then opened from
        // Robolectric's record of started activities.
        Robolectric.buildService(GeTuiIntentPushService::class.java).get()
                .onReceiveMessageData(RuntimeEnvironment.getApplication(), GTTransmitMessage("{\"jumpUrl\":\"hyzh://discover/strength\"}".toByteArray()))
        val main = AppRun.open(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity) as NewMainActivity
        AppRun.pump(1000)
        val discover = shown(main) as DiscoverFragment
        // The strength target must select page 1 of the discover pager.
        assertEquals(1, discover.view!!.findViewById<ViewPager>(R.id.vp_discover).currentItem)
    }

    /** The latest dialog titled [title] (waiting up to 10 s of simulated time for the answers it shows). */
    private fun dialog(title: String): Dialog {
        // 100 rounds of 100 ms make the 10 s. Each round looks through every shown dialog for the
        // last one whose tv_title text matches.
        for (i in 0 until 100) {
            val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == title }
            if (dialog != null) return dialog
            AppRun.pump(100)
        }
        throw AssertionError("no dialog titled $title")
    }

    @Test
    fun mainShellChecksTheAreaThenShowsTheNewActivity() {
        // The first shell must reach the new-activity dialog before player01 is marked
        // area-limited, so the limit applies only to the second shell opened next.
        val main = standIn.logIn()
        dialog(main.getString(R.string.shell_new_activity_title))
        server.setAreaLimited("player01")
        AppRun.open(Intent(standIn.app, NewMainActivity::class.java))
        val limit = dialog(main.getString(R.string.shell_area_limit_title))
        assertEquals("您所在的地区暂不提供服务", limit.findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun firstPageOffersAPublishedVersionAndDownloadsAForcedOne() {
        // The APK link is server.url() plus download/a03.apk. It is checked both as an opened link
        // and as a download request.
        val apk = server.url() + "download/a03.apk"
        // false publishes an optional upgrade: its dialog's right button starts an activity whose
        // data is the APK URL.
        server.publishAppVersion("2.0.0", false)
        val first = start(FirstPageActivity::class.java)
        dialog(first.getString(R.string.settings_center_upgrade_title) + "2.0.0").findViewById<View>(R.id.btn_right).performClick()
        assertEquals(apk, shadowOf(standIn.app).nextStartedActivity.dataString)

        // true makes the upgrade forced: the title uses the warn string, and the right button
        // queues the APK in DownloadManager, so request 0 must carry the same URL.
        server.publishAppVersion("3.0.0", true)
        AppRun.open(Intent(standIn.app, FirstPageActivity::class.java))
        dialog(first.getString(R.string.settings_center_upgrade_title_warn) + "3.0.0").findViewById<View>(R.id.btn_right).performClick()
        val downloads = shadowOf(standIn.app.getSystemService(DownloadManager::class.java))
        assertEquals(apk, shadowOf(downloads.getRequest(0)).uri.toString())
    }

    @Test
    fun aNewerH5BundleIsUnpackedAtStart() {
        server.publishH5(33, "<html>v33</html>")
        start(FirstPageActivity::class.java)
        // Up to 50 pumps of 100 ms wait for the bundle to be fetched and unpacked. Pumping stops
        // once version 33 is stored.
        for (i in 0 until 50) if (LockRecordDao.getH5Version()?.version != "33") AppRun.pump(100)
        assertEquals("33", LockRecordDao.getH5Version()!!.version)
        // The bundle's page is unpacked to web/index.html under AppUtil.cacheDirectory.
        assertEquals("<html>v33</html>", File(AppUtil.cacheDirectory, "web/index.html").readText())
    }

    @Test
    fun theWelcomeAdShowsAtTheNextStartAndOpensItsLink() {
        // The first start brings the ad, so a second start, here SplashPageActivity opened
        // directly, has a bitmap to show.
        start(FirstPageActivity::class.java)
        val splash = AppRun.open(Intent(standIn.app, SplashPageActivity::class.java))
        assertTrue(splash.findViewById<ImageView>(R.id.iv_ad).drawable is BitmapDrawable)
        splash.findViewById<View>(R.id.iv_ad).performClick()
        val browser = AppRun.next(splash, BrowserActivity::class.java)
        assertEquals(server.url() + "promo/splash", browser.intent.getStringExtra("param_url"))
        // The ad link is also fetched straight from the server to check that it serves an HTML
        // page.
        assertTrue(URL(server.url() + "promo/splash").readText().startsWith("<html>"))
    }

    @Test
    fun welcomeFailuresSwitchToTheAddressServiceDomain() {
        // A second server plays the address service; finally stops it even when an assert fails.
        val spare = StandInServer().start()
        try {
            // Every request to the main server now fails with 500, and the saved address-service
            // URL points at the spare. The splash's failures must therefore switch the stored base
            // URL to the spare.
            server.setOutage(500)
            LockRecordDao.saveAddrServiceUrl(spare.url())
            AppRun.open(Intent(RuntimeEnvironment.getApplication(), SplashPageActivity::class.java))
            AppRun.pump(3000)
            assertEquals(spare.url(), LockRecordDao.getUrlData().url)
            // Two or more requests on the spare show it received more than one call after the
            // switch.
            assertTrue(spare.requestCount() >= 2)
        } finally {
            spare.stop()
        }
    }

    @Test
    fun backLeavesTheTopicVideosFullScreenFirstThenAsksToExit() {
        val main = standIn.logIn() as NewMainActivity
        main.findViewById<View>(R.id.rb_main_discover).performClick()
        AppRun.pump(1000)
        // The first topic row's player; the 1000 ms pump after the tap lets the discover tab load
        // its topics first.
        val player = main.findViewById<RecyclerView>(R.id.rv_topics).getChildAt(0).findViewById<ListJzvdVideoPlayer>(R.id.videoplayer)
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true // playing without Wi-Fi was allowed before
        player.startButton.performClick()
        player.fullscreenButton.performClick()
        AppRun.pump(1000)
        Thread.sleep(Jzvd.FULL_SCREEN_NORMAL_DELAY.toLong()) // the player ignores a back this soon after
        // A second floor in JzvdMgr means the player is in full screen.
        assertNotNull(JzvdMgr.getSecondFloor())
        val asked = { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString() } == main.getString(R.string.shell_exit_message) }

        // The first back only leaves full screen and shows no exit dialog. The second back asks to
        // exit, matched by message text against shell_exit_message.
        main.onBackPressed()
        assertNull(JzvdMgr.getSecondFloor())
        assertFalse(asked())
        main.onBackPressed()
        assertTrue(asked())
    }

    @Test
    fun theGuidesLastStepTakesATrialUserToRegistration() {
        UserSession.setChannelNo("A03DS01") // a channel the stand-in shows the guide to
        shadowOf(standIn.app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE) // as after the first page's question
        val first = standIn.open(FirstPageActivity::class.java)
        var waited = 0 // until the channel answer has switched the guide on
        // Polls the app cache for KEY_GUID_STATUE to become "1". waited++ ends the loop after 200
        // rounds of 100 ms even if it never does, and the taps below then fail.
        while (MyApplication.getInstance().getCache().getString("KEY_GUID_STATUE") != "1" && waited++ < 200) AppRun.pump(100)
        // tv_try enters as a trial user and opens the main shell with the guide. Three taps on
        // fl_btn_next pass its steps, and the last one must open RegisterActivity.
        first.findViewById<View>(R.id.tv_try).performClick()
        val main = AppRun.next(first, NewMainActivity::class.java)
        repeat(3) { main.findViewById<View>(R.id.fl_btn_next).performClick() }
        AppRun.next(main, RegisterActivity::class.java)
    }
}
