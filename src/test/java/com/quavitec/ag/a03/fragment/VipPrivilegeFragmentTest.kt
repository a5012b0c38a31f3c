package com.quavitec.ag.a03.fragment

import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The VIP tab's privilege page: claiming the promotion bonus. */
@RunWith(RobolectricTestRunner::class)
class VipPrivilegeFragmentTest {

    @get:Rule
    val standIn = StandIn()

    @Test
    fun theBonusIsClaimedOnceAndReachesTheBalance() {
        val main = standIn.logIn()
        main.findViewById<View>(R.id.rb_main_vip).performClick()
        AppRun.pump(1000)
        val page = (main as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<VipPrivilegeFragment>().single().view!!
        val button = page.findViewById<TextView>(R.id.fragment_vip_privilege_benefit_btn_jj)
        assertEquals("领取", button.text.toString())
        button.performClick()
        AppRun.pump(1000)
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        assertEquals("已领取", button.text.toString())
        assertFalse(button.isClickable)
        assertEquals("10.00", page.findViewById<TextView>(R.id.tv_account).text.toString())
    }
}
