/*
 * Opens the bet-limit page from the My tab and checks the limit shown for a new account. It
 * confirms the popup picker without scrolling it, saves, then reopens the page to confirm the
 * server returns the new limit.
 */
package com.quavitec.ag.a03.activity

import android.view.View
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Bet limit: the current limit, picking and saving another. */
@RunWith(RobolectricTestRunner::class)
class ChangeLimitActivityTest : MoneyTest() {

    @Test
    fun picksAndSavesANewBetLimit() {
        val page = fromMyTab(R.id.fragment_my_ll_change_limit, ChangeLimitActivity::class.java)
        assertEquals("20-5万", text(page, R.id.activity_change_limited_tv_content))
        page.findViewById<View>(R.id.activity_change_limited_tv_content).performClick()
        tapInPopup("确定")
        assertEquals("1000-10万", text(page, R.id.activity_change_limited_tv_content))
        page.findViewById<View>(R.id.activity_change_limited_btn_submit).performClick()
        AppRun.pump(1000)
        assertEquals("修改限红成功", ShadowToast.getTextOfLatestToast())
        // A new page reads the limit again, so this fails if the save lived only in the first
        // page's view.
        assertEquals("1000-10万", text(fromMyTab(R.id.fragment_my_ll_change_limit, ChangeLimitActivity::class.java), R.id.activity_change_limited_tv_content))
    }
}
