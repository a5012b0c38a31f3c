/*
 * Drives the logged-in main screen through the Game tab under Robolectric and checks which screen
 * each tap opens and with what address. Each test starts from standIn.logIn() and finds pages with
 * page<T>, which searches the activity's fragments and all their nested child fragments. It taps
 * views and takes the screen that was started from AppRun.next. Addresses come from the opened
 * screen's "param_url" extra or from a WebView shadow's last loaded URL. They are compared by
 * prefix against standIn.server.url(), so the ticket value itself is never checked. Tab selection
 * is always followed by a pump before any page lookup, and selectTab and gameList wrap that order.
 */
package com.quavitec.ag.a03.fragment

import android.app.Activity
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.activity.AGActivity
import com.quavitec.ag.a03.activity.GameSearchActivity
import com.quavitec.ag.a03.activity.H5GameActivity
import com.quavitec.ag.a03.activity.LoginActivity
import com.quavitec.ag.a03.activity.NewMainActivity
import com.quavitec.ag.a03.activity.TopPlayersActivity
import com.quavitec.ag.a03.adapter.EGameAdapter
import com.quavitec.ag.a03.hybride.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

/**
 * The Game tab: the home page's banner, hot games, AG hall and promotion; the lottery pages' game links;
 * the tab order editor; the live page's AG lobby and live games, the sports and app lists, and the
 * electronic games.
 */
@RunWith(RobolectricTestRunner::class)
class GameTabTest {

    /**
     * JUnit builds a new test-class instance for each test method, so every test gets its own
     * StandIn, with its own server, app and login helpers.
     */
    @get:Rule
    val standIn = StandIn()

    /**
     * Returns the one fragment of type T anywhere in the fragment tree. single() throws when the
     * page was not created yet or exists twice, so either case fails the test here. The cast
     * assumes main is a FragmentActivity.
     */
    private inline fun <reified T : Fragment> page(main: Activity): T = allFragments((main as FragmentActivity).supportFragmentManager.fragments)
            .filterIsInstance<T>().single()

    /**
     * Walks the tree depth-first: the given level, then every descendant reached through each
     * fragment's childFragmentManager. An empty list yields an empty result, which ends the
     * recursion.
     */
    private fun allFragments(list: List<Fragment>): List<Fragment> = list + list.flatMap { allFragments(it.childFragmentManager.fragments) }

    /**
     * Returns v itself if it has a click listener. Otherwise it searches the children in order and
     * returns the first clickable descendant, depth-first. A leaf without a listener gives null.
     */
    private fun firstClickable(v: View): View? = if (v.hasOnClickListeners()) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { firstClickable(g.getChildAt(it)) }.firstOrNull() }

    /**
     * The !! makes a screen started without a param_url extra fail with a null-pointer error
     * instead of a misleading comparison.
     */
    private fun url(screen: Activity) = screen.intent.getStringExtra("param_url")!!

    /**
     * The tab must match name exactly. single() throws if no tab or several tabs carry that text.
     */
    private fun selectTab(main: Activity, name: String) {
        val tabs = main.findViewById<TabLayout>(R.id.fragment_game_tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == name }.select()
        // The pump comes after selection so that the selected page exists before callers look it
        // up with page<T>.
        AppRun.pump(1000)
    }

    /** Opens the game list page [tab] and checks that it lists [games]. */
    private inline fun <reified T : GameListFragment> gameList(main: Activity, tab: String, vararg games: String): RecyclerView {
        selectTab(main, tab)
        val list = page<T>(main).view!!.findViewById<RecyclerView>(R.id.rv_games)
        // names reads only the RecyclerView's attached children, so games must equal the laid-out
        // rows in their order.
        assertEquals(games.toList(), names(list, android.R.id.text1))
        return list
    }

    /** Taps [row] and checks that it opens game [code]'s page. */
    private fun opensGame(main: Activity, row: View, code: String) {
        row.performClick()
        val game = AppRun.next(main, H5GameActivity::class.java)
        // The URL is passed as the assertion message, so a failure prints what was actually
        // opened.
        assertTrue(url(game), url(game).startsWith(standIn.server.url() + "game/$code?ticket="))
    }

    /**
     * Reads the text of view id from each attached child, in child order. A child without that
     * view fails with a null-pointer error.
     */
    private fun names(list: RecyclerView, id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * Tab texts in display order, used to compare saved tab orders between users.
     */
    private fun tabNames(main: Activity) = main.findViewById<TabLayout>(R.id.fragment_game_tabs)
            .let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }

    /** The shown dialog (CustomDialog) whose description is [text]. */
    private fun dialog(text: String) = ShadowDialog.getShownDialogs().last { it.findViewById<TextView>(R.id.tv_des)?.text?.toString() == text }

    @Test
    fun aHotGameAndABannerOpenTheirPages() {
        val main = standIn.logIn()
        val home = page<ChoicenessFragment>(main).view!!
        home.findViewById<View>(R.id.fragment_choiceness_iv_hotgame5_1).performClick()
        val game = AppRun.next(main, H5GameActivity::class.java)
        // The hot game slot must open game A03026, and its URL must also end with &webApp=true.
        assertTrue(url(game), url(game).startsWith(standIn.server.url() + "game/A03026?ticket=") && url(game).endsWith("&webApp=true"))

        // The banner's own view may carry no listener, so the first clickable view inside it is
        // tapped. The !! fails the test if there is none.
        firstClickable(home.findViewById(R.id.fragment_choiceness_banner))!!.performClick()
        val promo = AppRun.next(main, BrowserActivity::class.java)
        assertTrue(url(promo), url(promo).startsWith(standIn.server.url() + "promo/banner1?") && url(promo).contains("&ticket=T"))
        // Fetches the promotion address from standIn.server over a real connection, proving the
        // server serves that path as HTML.
        assertTrue(URL(url(promo)).readText().startsWith("<html>"))
        home.findViewById<View>(R.id.fragment_choiceness_tv_check_list).performClick()
        assertEquals("实时盈利榜", AppRun.next(main, TopPlayersActivity::class.java).findViewById<TextView>(R.id.toolbar_title).text.toString())

        assertTrue(main.findViewById<View>(R.id.btn_ag_actionButton).isShown) // the floating AG button, shown from the start
        main.findViewById<View>(R.id.btn_ag_actionButton).performClick()
        // The returned screen is not used; the call stands for the AGActivity that must have been
        // started.
        AppRun.next(main, AGActivity::class.java)
    }

    @Test
    fun theFirstSessionOffersThePromotionAndTheAgHallOpensItsLobby() {
        // The player is seeded, and a 12.50 bonus record is added before logIn. That is why the
        // home page must show ¥12.50 on its first load.
        standIn.seedPlayer()
        standIn.server.addRecord("player01", "bonus", "12.50", "首存优惠", null, 0)
        val main = standIn.logIn() // a fresh install: the AG status arrives after the home page's first load
        val home = page<ChoicenessFragment>(main).view!!
        assertEquals("¥12.50", home.findViewById<TextView>(R.id.fragment_choiceness_tv_promo_mount_money).text.toString())
        assertEquals(View.GONE, home.findViewById<View>(R.id.fragment_choiceness_view_bottom).visibility)
        // Tapping the left button of the promotion dialog must lead to the VIP dialog being shown.
        // dialog() finds each one by its string resource text.
        dialog(main.getString(R.string.home_choiceness_tv_promo_des)).findViewById<View>(R.id.btn_left).performClick()
        assertTrue(dialog(main.getString(R.string.home_choiceness_tv_vip_des)).isShowing)
        home.findViewById<View>(R.id.fragment_choiceness_iv_hotgame1).performClick()
        val ag = AppRun.next(main, AGActivity::class.java)
        assertEquals("AG旗舰厅", ag.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // The AG hall loads in the WebView held by MyApplication.getInstance().gameView, so the
        // lobby URL is read from that view's shadow, not from the AGActivity layout.
        val lobby = shadowOf(MyApplication.getInstance().gameView!!.webView!!).lastLoadedUrl
        assertTrue(lobby, lobby.startsWith(standIn.server.url() + "game/A03003?ticket=") && lobby.endsWith("&webApp=true"))
        ag.findViewById<View>(R.id.toolbar_back).performClick()
        assertTrue(ag.isFinishing)

        val next = AppRun.open(Intent(standIn.app, NewMainActivity::class.java)) // the AG hall was found open
        // A second NewMainActivity, opened directly, must still route hot game slot 5_2 to A03064.
        page<ChoicenessFragment>(next).view!!.findViewById<View>(R.id.fragment_choiceness_iv_hotgame5_2).performClick()
        assertTrue(url(AppRun.next(next, H5GameActivity::class.java)).startsWith(standIn.server.url() + "game/A03064?ticket="))
    }

    @Test
    fun anEditedTabOrderIsKeptForItsUserOnly() {
        val main = standIn.logIn()
        main.findViewById<View>(R.id.iv_rank).performClick()
        AppRun.pump(300)
        val editor = main.findViewById<RecyclerView>(R.id.rv_drag_sort)
        assertEquals(6, editor.childCount) // both rows
        // onItemDragMoving is called directly with the view holders at adapter positions 4 and 1,
        // as a drag would call it. The order player02 sees, [精选推荐, 真人娱乐, 电子游戏, 体育竞猜, 彩票, 其他APP],
        // puts 彩票 at position 4. Moving it to position 1 gives the order asserted below. The
        // unchecked cast assumes the items are Strings.
        @Suppress("UNCHECKED_CAST")
        (editor.adapter as BaseItemDraggableAdapter<String, *>)
                .onItemDragMoving(editor.findViewHolderForAdapterPosition(4)!!, editor.findViewHolderForAdapterPosition(1)!!)
        // Closing the editor with the close button is what applies the new order to the tabs.
        main.findViewById<View>(R.id.iv_close_drag_rank).performClick()
        AppRun.pump(300)
        assertEquals(listOf("精选推荐", "彩票", "真人娱乐", "电子游戏", "体育竞猜", "其他APP"), tabNames(main))

        standIn.server.addAccount("player02", "abc12345", null)
        // A second account logs in through LoginActivity and still gets the unedited order, so the
        // saved order belongs to player01 alone.
        val other = AppRun.logIn(AppRun.open(Intent(standIn.app, LoginActivity::class.java)), "player02", "abc12345")
        assertEquals(listOf("精选推荐", "真人娱乐", "电子游戏", "体育竞猜", "彩票", "其他APP"), tabNames(other))
    }

    @Test
    fun bothLotteryPagesOpenTheTappedGame() {
        val main = standIn.logIn()
        val tabs = main.findViewById<TabLayout>(R.id.fragment_game_tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == "彩票" }.select()
        // The same select-then-pump order as selectTab, written out inline.
        AppRun.pump(1000)
        val ag = page<LotteryAgFragment>(main).view!!.findViewById<RecyclerView>(R.id.lottery_ag_rcy)
        assertEquals(8, ag.childCount)
        ag.getChildAt(7).performClick()
        val agGame = AppRun.next(main, BrowserActivity::class.java)
        assertTrue(url(agGame), url(agGame).startsWith(standIn.server.url() + "lottery/") && url(agGame).contains("gameId=8&callback=hy://lottery"))
        val web = agGame.findViewById<WebView>(R.id.webView)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "hy://lottery") // the game's way back
        assertTrue(agGame.isFinishing)

        // Tab 1 of the nested lottery_tabs switches to the QG page.
        main.findViewById<TabLayout>(R.id.lottery_tabs).getTabAt(1)!!.select()
        AppRun.pump(1000)
        val qg = page<QGFragment>(main).view!!.findViewById<RecyclerView>(R.id.lottery_hy_rcy)
        // Measured and laid out by hand at 1080 by 1920 so the children get real heights. Without
        // layout every height stays 0, and the height check below would pass whatever the row
        // does.
        qg.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        qg.layout(0, 0, 1080, 1920)
        assertTrue(qg.getChildAt(0).height < 1920 / 2) // in a tall page, a grid row still takes its content's height
        qg.getChildAt(0).performClick()
        val qgGame = AppRun.next(main, BrowserActivity::class.java)
        assertTrue(url(qgGame), url(qgGame).startsWith(standIn.server.url() + "lottery/A03051?ticket="))

        val turned = AppRun.recreate(main) // the system makes the screen again (a rotation): the game tab and its lottery pages come back
        // The list is found inside the recreated GameFragment's view, so the QG page must be
        // restored and attached under it.
        page<GameFragment>(turned).view!!.findViewById<RecyclerView>(R.id.lottery_hy_rcy).getChildAt(0).performClick()
        assertTrue(url(AppRun.next(turned, BrowserActivity::class.java)).startsWith(standIn.server.url() + "lottery/A03051?ticket="))
    }

    @Test
    fun theLivePageHoldsTheAgLobbyAndOpensALiveGame() {
        val main = standIn.logIn()
        selectTab(main, "真人娱乐")
        val lobby = page<AGFragment>(main).view!!
        val web = lobby.findViewById<WebView>(R.id.ag_web)
        val lobbyUrl = shadowOf(web).lastLoadedUrl
        assertTrue(lobbyUrl, lobbyUrl.startsWith(standIn.server.url() + "game/A03003?ticket=") && lobbyUrl.endsWith("&webApp=true"))
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://localhost/portrait.html") // the lobby's signal
        // Handling that URL must set the app-wide MyApplication.connectionState to
        // TO_LOBBY_SUCCESS.
        assertEquals(MyApplication.ConnectionState.TO_LOBBY_SUCCESS, MyApplication.connectionState)

        val games = lobby.findViewById<RecyclerView>(R.id.rv_live_games)
        assertEquals(listOf("AG旗舰厅", "AG国际厅", "AG电玩城"), names(games, android.R.id.text1))
        // The second live row, at index 1, must open game A03026.
        opensGame(main, games.getChildAt(1), "A03026")
    }

    @Test
    fun theSportsPageOpensASportsGame() {
        val main = standIn.logIn()
        // gameList selects the sports tab and checks both rows; the second row must open A03066.
        opensGame(main, gameList<SportsFragment>(main, "体育竞猜", "体育投注", "足球竞猜").getChildAt(1), "A03066")
    }

    @Test
    fun theAppsPageOpensAnAppsDownload() {
        val main = standIn.logIn()
        gameList<OthersFragment>(main, "其他APP", "AG彩票APP", "AG体育APP").getChildAt(0).performClick()
        // A download row starts an ACTION_VIEW intent on the server's apk path. That intent is
        // read from the application shadow's next started activity.
        val download = shadowOf(standIn.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals(standIn.server.url() + "download/A03071.apk", download.dataString)
    }

    @Test
    fun theElectronicPageKeepsItsFavouritesAndTheChosenLines() {
        val main = standIn.logIn()
        selectTab(main, "电子游戏")
        val page = page<ElectronicGameFragment>(main).view!!
        val games = page.findViewById<RecyclerView>(R.id.rv_games)
        val all = names(games, R.id.tv_egame_name)
        // all holds only the attached rows. They must include three known titles and must not
        // include the AG hall.
        assertTrue(all.toString(), all.containsAll(listOf("捕鱼王", "金龙献瑞", "财神到")) && "AG旗舰厅" !in all)

        // The current data list is kept so that a reload can be detected by object identity with
        // assertNotSame, not by its content.
        val shown = (games.adapter as EGameAdapter).data
        // The index in all matches the child index, because names reads the children in order.
        games.getChildAt(all.indexOf("金龙献瑞")).findViewById<View>(R.id.cb_egame_favorite).performClick()
        AppRun.pump(1000)
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        assertNotSame(shown, (games.adapter as EGameAdapter).data) // reloaded: the favourites changed

        page.findViewById<View>(R.id.tv_game_search).performClick()
        val search = AppRun.next(main, GameSearchActivity::class.java)
        val lines = search.findViewById<RecyclerView>(R.id.rv_2)
        assertEquals(listOf("全部", "1-9线", "15-50线", "50-146线", "242线", "1024线"), names(lines, R.id.tv_game_platform)) // all on screen
        lines.getChildAt(2).performClick() // 15-50线
        search.findViewById<View>(R.id.tv_ok).performClick()
        // The search result is delivered to main by hand with null data, so the chosen line filter
        // is not carried in the result intent.
        shadowOf(main).receiveResult(search.intent, Activity.RESULT_OK, null)
        AppRun.pump(1000)
        assertEquals(listOf("金龙献瑞"), names(games, R.id.tv_egame_name))
        // After the filter only one row remains, and it must open A03041.
        opensGame(main, games.getChildAt(0), "A03041")
    }
}
