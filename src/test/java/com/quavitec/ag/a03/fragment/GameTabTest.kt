package com.quavitec.ag.a03.fragment

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.activity.H5GameActivity
import com.quavitec.ag.a03.hybride.BrowserActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Game tab's pages: the home page's banner and hot games, and the lottery pages' game links. */
@RunWith(RobolectricTestRunner::class)
class GameTabTest {

    @get:Rule
    val standIn = StandIn()

    private inline fun <reified T : Fragment> page(main: Activity): T = allFragments((main as FragmentActivity).supportFragmentManager.fragments)
            .filterIsInstance<T>().single()

    private fun allFragments(list: List<Fragment>): List<Fragment> = list + list.flatMap { allFragments(it.childFragmentManager.fragments) }

    private fun firstClickable(v: View): View? = if (v.hasOnClickListeners()) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { firstClickable(g.getChildAt(it)) }.firstOrNull() }

    private fun url(screen: Activity) = screen.intent.getStringExtra("param_url")!!

    @Test
    fun aHotGameAndABannerOpenTheirPages() {
        val main = standIn.logIn()
        val home = page<ChoicenessFragment>(main).view!!
        home.findViewById<View>(R.id.fragment_choiceness_iv_hotgame5_1).performClick()
        val game = AppRun.next(main, H5GameActivity::class.java)
        assertTrue(url(game), url(game).startsWith(standIn.server.url() + "game/A03026?ticket=") && url(game).endsWith("&webApp=true"))

        firstClickable(home.findViewById(R.id.fragment_choiceness_banner))!!.performClick()
        val promo = AppRun.next(main, BrowserActivity::class.java)
        assertTrue(url(promo), url(promo).startsWith(standIn.server.url() + "promo/banner1?") && url(promo).contains("&ticket=T"))
    }

    @Test
    fun bothLotteryPagesOpenTheTappedGame() {
        val main = standIn.logIn()
        val tabs = main.findViewById<TabLayout>(R.id.fragment_game_tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == "彩票" }.select()
        AppRun.pump(1000)
        val ag = page<LotteryAgFragment>(main).view!!.findViewById<RecyclerView>(R.id.lottery_ag_rcy)
        ag.getChildAt(0).performClick()
        val agGame = AppRun.next(main, BrowserActivity::class.java)
        assertTrue(url(agGame), url(agGame).startsWith(standIn.server.url() + "lottery/") && url(agGame).contains("callback=hy://lottery"))

        main.findViewById<TabLayout>(R.id.lottery_tabs).getTabAt(1)!!.select()
        AppRun.pump(1000)
        page<QGFragment>(main).view!!.findViewById<RecyclerView>(R.id.lottery_hy_rcy).getChildAt(0).performClick()
        val qgGame = AppRun.next(main, BrowserActivity::class.java)
        assertTrue(url(qgGame), url(qgGame).startsWith(standIn.server.url() + "lottery/A03051?ticket="))
    }
}
