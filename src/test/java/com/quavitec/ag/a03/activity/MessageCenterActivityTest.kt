/*
 * Drives the message centre and the notice centre under Robolectric, with the StandIn rule
 * supplying the server and a player logged in before each test. Each check reopens
 * MessageCenterActivity through messageCenter, which selects a pager page and pumps simulated time
 * so that page's list has loaded, then reads rows from the chosen fragment's list by their title
 * view. Read marks and deletions are checked only after a fresh open, so they must persist beyond
 * the screen that changed them. Deletions are confirmed with the latest dialog's right button
 * before pumping.
 */
package com.quavitec.ag.a03.activity

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.fragment.LetterFragment
import com.quavitec.ag.a03.fragment.SystemNoticeFragment
import com.quavitec.ag.a03.StandIn
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The message centre: system notices and inbox letters are marked read when opened; letters are
 * deleted in edit mode; a system notice deleted on the notice centre is the one chosen, for good.
 */
@RunWith(RobolectricTestRunner::class)
class MessageCenterActivityTest {

    @get:Rule
    val standIn = StandIn()
    /**
     * A getter, so app is read from the rule at each use rather than once when the test instance
     * is built.
     */
    private val app get() = standIn.app

    @Before
    fun logIn() {
        standIn.logIn()
    }

    /**
     * Opens a new MessageCenterActivity and switches its pager to page, where 0 holds
     * SystemNoticeFragment and 1 holds LetterFragment in these tests. It then pumps 1000 ms of
     * simulated time so that page's data arrives before rows are read.
     */
    private fun messageCenter(page: Int): Activity {
        val center = AppRun.open(Intent(app, MessageCenterActivity::class.java))
        center.findViewById<ViewPager>(R.id.message_center_vp).currentItem = page
        AppRun.pump(1000)
        return center
    }

    /** The rows (title view's row) the notice list in [root] shows (none when the list is hidden). */
    private fun rows(root: View): List<View> {
        val list = root.findViewById<RecyclerView>(R.id.lv_notice_center)
        // A hidden list yields no rows, so a list swapped for an empty state counts as size 0
        // instead of failing on its children.
        if (list.visibility != View.VISIBLE) return emptyList()
        // Only attached children that contain a title view count, which drops any child without
        // one.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_notice_title) != null }
    }

    private fun title(row: View) = row.findViewById<TextView>(R.id.tv_notice_title).text.toString()

    private fun unread(row: View) = row.findViewById<View>(R.id.v_notice_unread).visibility == View.VISIBLE

    /**
     * single() fails the test if the fragment manager holds no fragment of type T or more than
     * one.
     */
    private inline fun <reified T : Fragment> page(center: Activity): T =
            (center as MessageCenterActivity).supportFragmentManager.fragments.filterIsInstance<T>().single()

    @Test
    fun anOpenedSystemNoticeStaysRead() {
        var center = messageCenter(0)
        // The first notice starts unread. Clicking it shows its content in a popup, read through
        // the last popup window Robolectric recorded.
        val first = rows(page<SystemNoticeFragment>(center).view!!)[0]
        assertEquals(true, unread(first))
        first.performClick()
        assertEquals("本周三 02:00-04:00 系统维护。",
                shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_content).text.toString())

        // A fresh activity reloads the list, so a first row now read and a second still unread
        // show that the read mark was stored.
        center = messageCenter(0)
        assertEquals(listOf(false, true), rows(page<SystemNoticeFragment>(center).view!!).map { unread(it) })
    }

    @Test
    fun aLetterIsMarkedReadThenDeleted() {
        var center = messageCenter(1)
        // single() also asserts that this player has exactly one letter.
        val letter = rows(page<LetterFragment>(center).view!!).single()
        assertEquals(true, unread(letter))
        letter.performClick()
        AppRun.pump(1000)

        center = messageCenter(1)
        assertEquals(false, unread(rows(page<LetterFragment>(center).view!!).single()))
        // The toolbar action enters edit mode, so the next row tap selects the letter for
        // tv_delete, whose deletion waits for the dialog's right button.
        center.findViewById<View>(R.id.toolbar_action).performClick()
        rows(page<LetterFragment>(center).view!!).single().performClick()
        page<LetterFragment>(center).view!!.findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick()
        AppRun.pump(1000)

        center = messageCenter(1)
        assertEquals(0, rows(page<LetterFragment>(center).view!!).size)
    }

    @Test
    fun theChosenSystemNoticeIsDeletedForGood() {
        // Deletion runs on NoticeCenterActivity, whose rows are read from its window's decor view.
        // The row is chosen by title so that the other notice must remain.
        val notices = AppRun.open(Intent(app, NoticeCenterActivity::class.java))
        notices.findViewById<View>(R.id.toolbar_action).performClick()
        rows(notices.window.decorView).first { title(it) == "系统维护通知" }.performClick()
        notices.findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick()
        AppRun.pump(1000)
        assertEquals(listOf("存款优惠"), rows(notices.window.decorView).map { title(it) })
        // Reopening the message centre's notice page shows the deletion reached the list that page
        // loads too.
        assertEquals(listOf("存款优惠"), rows(page<SystemNoticeFragment>(messageCenter(0)).view!!).map { title(it) })
    }
}
