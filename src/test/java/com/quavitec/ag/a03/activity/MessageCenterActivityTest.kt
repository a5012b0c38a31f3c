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
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.fragment.LetterFragment
import com.quavitec.ag.a03.fragment.SystemNoticeFragment
import com.quavitec.ag.a03.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The message centre: system notices and inbox letters are marked read when opened; letters are deleted in edit mode. */
@RunWith(RobolectricTestRunner::class)
class MessageCenterActivityTest {

    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StandInServer().start()
        System.setProperty(LockRecordDao.BASE_URL_PROPERTY, server.url())
        server.addAccount("player01", "abc12345", "13800138000")
        AppRun.logIn(AppRun.open(Intent(app, LoginActivity::class.java)), "player01", "abc12345")
    }

    @After
    fun tearDown() {
        AppRun.closeAll()
        server.stop()
        System.clearProperty(LockRecordDao.BASE_URL_PROPERTY)
    }

    private fun messageCenter(page: Int): Activity {
        val center = AppRun.open(Intent(app, MessageCenterActivity::class.java))
        center.findViewById<ViewPager>(R.id.message_center_vp).currentItem = page
        AppRun.pump(1000)
        return center
    }

    /** The rows (title view's row) the list of [fragment] shows. */
    private fun rows(fragment: Fragment): List<View> {
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.lv_notice_center)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.tv_notice_title) != null }
    }

    private fun unread(row: View) = row.findViewById<View>(R.id.v_notice_unread).visibility == View.VISIBLE

    private inline fun <reified T : Fragment> page(center: Activity): T =
            (center as MessageCenterActivity).supportFragmentManager.fragments.filterIsInstance<T>().single()

    @Test
    fun anOpenedSystemNoticeStaysRead() {
        var center = messageCenter(0)
        val first = rows(page<SystemNoticeFragment>(center))[0]
        assertEquals(true, unread(first))
        first.performClick()
        assertEquals("本周三 02:00-04:00 系统维护。",
                shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_content).text.toString())

        center = messageCenter(0)
        assertEquals(listOf(false, true), rows(page<SystemNoticeFragment>(center)).map { unread(it) })
    }

    @Test
    fun aLetterIsMarkedReadThenDeleted() {
        var center = messageCenter(1)
        val letter = rows(page<LetterFragment>(center)).single()
        assertEquals(true, unread(letter))
        letter.performClick()
        AppRun.pump(1000)

        center = messageCenter(1)
        assertEquals(false, unread(rows(page<LetterFragment>(center)).single()))
        center.findViewById<View>(R.id.toolbar_action).performClick()
        rows(page<LetterFragment>(center)).single().performClick()
        page<LetterFragment>(center).view!!.findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick()
        AppRun.pump(1000)

        center = messageCenter(1)
        assertEquals(0, rows(page<LetterFragment>(center)).size)
    }
}
