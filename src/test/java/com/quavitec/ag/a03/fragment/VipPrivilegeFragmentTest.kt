/*
 * Exercises the VIP tab's privilege page through the logged-in main screen. privilegePage opens
 * the VIP tab and returns the one VipPrivilegeFragment view. One test claims the bonus and checks
 * the button state and balance. The other test fills and confirms the same four-field CommonDialog
 * for two club visits and then for the travel sign-up. Before the travel step it logs in again so
 * the page reloads.
 */
package com.quavitec.ag.a03.fragment

import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.view.CommonDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The VIP tab's privilege page: claiming the promotion bonus; the travel sign-up and visit requests. */
@RunWith(RobolectricTestRunner::class)
class VipPrivilegeFragmentTest {

    @get:Rule
    val standIn = StandIn()

    /**
     * Looks only one level of child fragments below the activity's fragments, and single() fails
     * unless exactly one VipPrivilegeFragment is there.
     */
    private fun privilegePage(main: android.app.Activity): View {
        main.findViewById<View>(R.id.rb_main_vip).performClick()
        AppRun.pump(1000)
        return (main as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<VipPrivilegeFragment>().single().view!!
    }

    @Test
    fun theBonusIsClaimedOnceAndReachesTheBalance() {
        val main = standIn.logIn()
        val page = privilegePage(main)
        val button = page.findViewById<TextView>(R.id.fragment_vip_privilege_benefit_btn_jj)
        // Before the claim the button reads 领取. After one successful claim it must read 已领取, stop
        // being clickable, and show a balance of 10.00.
        assertEquals("领取", button.text.toString())
        button.performClick()
        AppRun.pump(1000)
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast())
        assertEquals("已领取", button.text.toString())
        assertFalse(button.isClickable)
        assertEquals("10.00", page.findViewById<TextView>(R.id.tv_account).text.toString())
    }

    @Test
    fun theTravelSignUpAndBothVisitFormsAreSent() {
        // var because the travel step replaces both the screen and the page with a fresh login.
        var main = standIn.logIn()
        var page = privilegePage(main)
        for (form in listOf(R.id.fragment_vip_privilege_activity_ll_club1, R.id.fragment_vip_privilege_activity_ll_club6,
                R.id.fragment_vip_privilege_benefit_btn_tr)) {
            if (form == R.id.fragment_vip_privilege_benefit_btn_tr) {
                // the visits leave the travel open (shown once the page loads again)
                main = standIn.logIn()
                page = privilegePage(main)
                assertEquals("报名", page.findViewById<TextView>(form).text.toString())
            }
            page.findViewById<View>(form).performClick()
            AppRun.pump(300)
            // The last CommonDialog in the manager is the one opened by the tap just above.
            val dialog = (main as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CommonDialog>().last().view!!
            for ((field, text) in listOf(R.id.et_dialog_time to "2030-01-01", R.id.et_dialog_number to "2",
                    R.id.et_dialog_name to "张三", R.id.et_dialog_phone to "139 0013 9000")) {
                dialog.findViewById<EditText>(field).setText(text)
            }
            dialog.findViewById<View>(R.id.tv_dialog_confirm).performClick()
            AppRun.pump(1000)
            // All three forms must end with the same success toast.
            assertEquals("报名成功,等待客服电话回复", ShadowToast.getTextOfLatestToast())
        }
    }
}
