/*
 * Tests the Discover tab's three pages, reached through discover(), which logs in, switches to the
 * tab and selects a page of fragment_discover_tabs. The tests cover the topic list and an article,
 * the strength page's web view URL, and an answer that expands in the help centre's list.
 */
package com.quavitec.ag.a03.fragment

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.activity.TopicArticleDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Discover tab's pages: the topic articles, the strength page and the help centre's questions. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTabTest {

    @get:Rule
    val standIn = StandIn()

    /** Logs in and opens the Discover tab's page [index]. */
    private fun discover(index: Int): Activity {
        val main = standIn.logIn()
        main.findViewById<View>(R.id.rb_main_discover).performClick()
        // Each switch is pumped so that the tab's fragment and then the selected page have loaded
        // before the next step.
        AppRun.pump(1000)
        main.findViewById<TabLayout>(R.id.fragment_discover_tabs).getTabAt(index)!!.select()
        AppRun.pump(1000)
        return main
    }

    @Test
    fun aTopicListsItsArticlesAndOpensOne() {
        val main = discover(0)
        val list = main.findViewById<RecyclerView>(R.id.rv_topics)
        // The first topic is a video item, so its player is visible.
        val video = list.getChildAt(0)
        assertEquals("一分钟看懂AG旗舰厅", video.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.videoplayer).visibility)

        // Scrolling first makes sure position 1 has a view holder. Without one,
        // findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(1)
        AppRun.pump(100)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val article = AppRun.next(main, TopicArticleDetailActivity::class.java)
        // The article is opened with a param_url under the server's topic path.
        assertTrue(article.intent.getStringExtra("param_url")!!.startsWith(standIn.server.url() + "topic/"))
        assertEquals("百家乐入门：庄闲和怎么下注", article.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("1280阅读", article.findViewById<TextView>(R.id.tv_readNum).text.toString())
        article.findViewById<View>(R.id.toolbar_back).performClick() // the tool bar's back
        assertTrue(article.isFinishing)
    }

    @Test
    fun theStrengthPageShowsItsH5Page() {
        val main = discover(1)
        // The search is limited to vp_discover so the strength page's ag_web is the one found.
        val web = main.findViewById<View>(R.id.vp_discover).findViewById<WebView>(R.id.ag_web)
        assertEquals(AppUtil.webIndexUrl + "/strength", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun theHelpCentreAnswersAQuestion() {
        val main = discover(2)
        val faq = main.findViewById<ExpandableListView>(R.id.elv_help)
        // Clicking group 0 expands it. Child 0 is then that group's header and child 1 is its
        // answer.
        faq.performItemClick(faq.getChildAt(0), 0, 0)
        AppRun.pump(300)
        assertEquals("如何存款？", faq.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("在“存款”页选择支付方式。", faq.getChildAt(1).findViewById<TextView>(R.id.tv_content).text.toString())
    }
}
