/*
 * Checks that the home page's second banner switches the main screen to a visible ProfitFragment.
 * It also checks that each kind tag shows that kind's top promotion followed by its list. The test
 * pages the banner pager, taps it, then compares the tag text plus shown() before and after
 * tapping tags. It finishes by opening one promotion in BrowserActivity.
 */
package com.quavitec.ag.a03.fragment

import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.hybride.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My promotions: the home page's bonus banner leads to the shell's promotions tab, sorted by kind with each kind's top one. */
@RunWith(RobolectricTestRunner::class)
class ProfitFragmentTest {

    @get:Rule
    val standIn = StandIn()

    /** The top promotion's title and the list's titles. */
    private fun shown(page: View): List<String> {
        val list = page.findViewById<RecyclerView>(R.id.activity_my_promo_rv)
        // mapNotNull drops rows that are hidden or that have neither title view. A row uses
        // item_promo_top_tv_tip1 when it has one and tv_promo_title otherwise.
        return (0 until list.childCount).mapNotNull {
            val row = list.getChildAt(it)
            (row.findViewById<TextView>(R.id.item_promo_top_tv_tip1) ?: row.findViewById<TextView>(R.id.tv_promo_title))
                    ?.takeIf { row.visibility == View.VISIBLE }?.text?.toString()
        }
    }

    @Test
    fun theBonusBannerOpensMyPromotionsByKind() {
        val main = standIn.logIn()
        // the home page's second banner links "app/mybonus"
        val banners = main.findViewById<ViewGroup>(R.id.fragment_choiceness_banner).getChildAt(0) as ViewPager
        // The pager is moved to item 1 and pumped before its child at index 1 is tapped.
        banners.currentItem = 1
        AppRun.pump(1000)
        banners.getChildAt(1).performClick()
        AppRun.pump(1000)
        // Hidden ProfitFragment instances are skipped, and single() fails unless exactly one is
        // visible.
        val profit = (main as FragmentActivity).supportFragmentManager.fragments.single { it is ProfitFragment && !it.isHidden }
        val page = profit.view!!
        // The first entry is tag1's own text; the rest are the titles shown for that kind.
        assertEquals(listOf("充值红利", "首存优惠", "每日存款红利"),
                listOf(page.findViewById<TextView>(R.id.activity_my_promo_tag1).text.toString()) + shown(page))

        page.findViewById<View>(R.id.activity_my_promo_tag4).performClick()
        AppRun.pump(500)
        assertEquals(listOf("限时大礼包", "百家乐红包雨"), listOf(page.findViewById<TextView>(R.id.activity_my_promo_tag4).text.toString()) + shown(page))

        page.findViewById<View>(R.id.activity_my_promo_tag1).performClick()
        AppRun.pump(500)
        val list = page.findViewById<RecyclerView>(R.id.activity_my_promo_rv)
        (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<View>(R.id.tv_promo_title) != null }.performClick()
        val browser = AppRun.next(main, BrowserActivity::class.java)
        assertTrue(browser.intent.getStringExtra("param_url")!!.contains("promo/DAILYDEP"))
    }
}
