/*
 * Drives the rows of the safety centre against the test server, each test starting from player01
 * logged in with or without a bound phone. Helpers open a row and wait for its page, type an old
 * and a new password, and bind a number through the code page. Another helper reaches the code
 * page from the phone row and enters a wrong code before the right one. assertBound polls the
 * phone row, because it updates only some time after the binding pages finish. Several tests go on
 * across a logout and a new login and check what the server and the app kept.
 */
package com.quavitec.ag.a03.activity

import android.app.Activity
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.view.CustomInputTextView
import com.quavitec.ag.a03.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The rows of the safety centre: passwords, real name, unlock switches, binding and changing the phone, closing the phone login, the add-card order. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SafeCenterActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server
    private val app get() = RuntimeEnvironment.getApplication()

    /** Logs in as player01 (with [mobile] bound, or none) and opens the safety centre from the My tab. */
    private fun safeCenter(mobile: String?): Activity {
        // The account is made before the login; a null mobile leaves it without a phone, so the
        // phone and card rows lead to the bind guide.
        server.addAccount("player01", "abc12345", mobile)
        val main = AppRun.logIn(AppRun.open(Intent(app, LoginActivity::class.java)), "player01", "abc12345")
        return standIn.fromMyTab(main, R.id.ll_safe_center, SafeCenterActivity::class.java)
    }

    /**
     * Clicks the row and waits for a page of the expected class, which is returned for further
     * steps.
     */
    private fun row(from: Activity, id: Int, expected: Class<out Activity>): Activity {
        from.findViewById<View>(id).performClick()
        return AppRun.next(from, expected)
    }

    private fun confirmDialog() {
        // Taps the right-hand button of the most recent dialog, which these tests use to confirm.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick()
    }

    /** Waits (as AppRun.next does) for the phone row of the safety centre [safe] to show [number] as bound. */
    private fun assertBound(safe: Activity, number: String) {
        // The row must show the verified label and the masked number, for example 137****000 after
        // 137 0013 7000 is bound.
        val expected = listOf(app.getString(R.string.safe_center_already_verify), number)
        val row = { listOf(safe.findViewById<TextView>(R.id.tv_phone_num_label).text.toString(), safe.findViewById<TextView>(R.id.tv_phone_number_content).text.toString()) }
        var waited = 0
        // Polls in 100 ms steps for at most 20 seconds, then the assert reports the row as it
        // stands.
        while (row() != expected && waited < 20_000) {
            AppRun.pump(100)
            waited += 100
        }
        assertEquals(expected, row())
    }

    /** On the bind page [bind]: [number] typed and confirmed, then the SMS code it got entered on the code page; returns the code page. */
    private fun bindNumber(bind: Activity, number: String): Activity {
        AppRun.type(bind, R.id.et_phone_number, number)
        bind.findViewById<View>(R.id.tv_submit).performClick()
        confirmDialog()
        val verify = AppRun.next(bind, VerifyCodeActivity::class.java)
        // The code is looked up under the number with its spaces removed, the digits the server
        // received.
        AppRun.type(verify, R.id.ct_verify_code, server.lastSmsCode(number.replace(" ", "")))
        verify.findViewById<View>(R.id.tv_submit).performClick()
        // The code page is returned so callers can check that it finished.
        return verify
    }

    /**
     * Types the same new password into both the new and the confirm rows, then submits.
     */
    private fun passwords(screen: Activity, old: String, new: String) {
        AppRun.type(screen, R.id.ct_original_pwd, old)
        AppRun.type(screen, R.id.ct_new_pwd, new)
        AppRun.type(screen, R.id.ct_pwd_confirm, new)
        screen.findViewById<View>(R.id.tv_submit).performClick()
    }

    @Test
    fun changedLoginPasswordLogsOutAndLogsInAgain() {
        val modify = row(safeCenter(null), R.id.rl_modify_pwd, ModifyPassWordActivity::class.java)
        val rows = listOf(R.id.ct_original_pwd, R.id.ct_new_pwd, R.id.ct_pwd_confirm).map { modify.findViewById<CustomInputTextView>(it) }
        // Every row starts masked with its show toggle visible.
        assertTrue(rows.all { it.editText.transformationMethod is PasswordTransformationMethod && it.toggle.isShown }) // masked
        rows[1].toggle.performClick() // the new password's toggle shows all three
        assertTrue(rows.none { it.editText.transformationMethod is PasswordTransformationMethod })
        passwords(modify, "abc123", "xyz98765") // an original password too short to be one is refused here
        assertEquals(app.getString(R.string.modify_pwd_activity_error_length), ShadowToast.getTextOfLatestToast())
        // The refusal leaves the page open, so the second submit below runs on the same page.
        assertTrue(modify.findViewById<View>(R.id.tv_submit).isShown) // still there to submit the mended entry
        passwords(modify, "abc12345", "xyz98765")
        // A changed login password ends the session, so the first page opens instead of the safety
        // centre.
        val first = AppRun.next(modify, FirstPageActivity::class.java)
        first.findViewById<View>(R.id.tv_login).performClick()
        // Logging in with the new password shows the server took it.
        AppRun.logIn(AppRun.next(first, LoginActivity::class.java), "player01", "xyz98765")
    }

    @Test
    fun ptPasswordIsChanged() {
        val modify = row(safeCenter(null), R.id.rl_modify_pt_pwd, ModifyPTPassWordActivity::class.java)
        passwords(modify, "abc12345", "pt123456")
        AppRun.pump(1000)
        assertEquals(app.getString(R.string.modify_pt_pwd_activity_success), ShadowToast.getTextOfLatestToast())
        // On success the PT password page finishes itself after the toast.
        assertTrue(modify.isFinishing)
    }

    @Test
    fun realNameIsSavedAndShownAsComplete() {
        val safe = safeCenter(null)
        val profile = row(safe, R.id.rl_safe_center_real_name, CompleteProfileActivity::class.java)
        assertFalse(profile.findViewById<View>(R.id.ct_message).isShown) // no message, no row
        AppRun.type(profile, R.id.ct_true_name, "张三")
        profile.findViewById<View>(R.id.tv_next).performClick()
        AppRun.pump(1000)
        assertTrue(profile.isFinishing)
        // The safety centre below shows the saved name and the complete label without being opened
        // again.
        assertEquals("张三", safe.findViewById<TextView>(R.id.tv_real_name).text.toString())
        assertEquals("已完善", safe.findViewById<TextView>(R.id.tv_safe_real_name_label).text.toString())
    }

    @Test
    fun gestureLockOutlivesANewLoginAndGuardsTheNextStart() {
        val unlock = row(safeCenter(null), R.id.rl_safe_unlock, UnlockDetailActivity::class.java)
        unlock.findViewById<View>(R.id.sb_gesture).performClick()
        AppRun.pump(500)
        val grid = ShadowDialog.getLatestDialog().findViewById<GridLayout>(R.id.gesture_grid)
        // The same cell sequence is drawn twice, to set the pattern and then to confirm it.
        AppRun.draw(grid, 0, 1, 2, 5, 8)
        AppRun.draw(grid, 0, 1, 2, 5, 8)
        assertEquals(app.getString(R.string.unlock_activity_gesture_lock_on), unlock.findViewById<TextView>(R.id.tv_success_tip).text.toString())

        // A fresh login must leave the gesture lock in place.
        AppRun.logIn(AppRun.open(Intent(app, LoginActivity::class.java)), "player01", "abc12345")
        // A start from the splash page must pass through the unlock page before the main shell.
        val lock = AppRun.follow(Intent(app, SplashPageActivity::class.java), UnlockActivity::class.java)
        AppRun.draw(lock.findViewById(R.id.gesture_grid), 0, 1, 2, 5, 8)
        assertTrue(AppRun.next(lock, NewMainActivity::class.java) is NewMainActivity)
    }

    @Test
    fun unboundPhoneIsBoundWithItsCode() {
        val safe = safeCenter(null)
        val guide = row(safe, R.id.rl_cellphone, BindMobilePhoneGuideActivity::class.java)
        val bind = row(guide, R.id.tv_submit, BindMobilePhoneActivity::class.java)
        val verify = bindNumber(bind, "137 0013 7000")
        // The number typed with spaces shows masked as 137****000.
        assertBound(safe, "137****000")
        // Both the bind page and the code page close once the binding is done.
        assertTrue(verify.isFinishing && bind.isFinishing)
    }

    @Test
    fun addingACardWithoutAPhoneBindsItThenAsksTheRealNameThenOpensTheCardPage() {
        val cards = row(safeCenter(null), R.id.rl_safe_card_manager, CardManagerActivity::class.java) as CardManagerActivity
        // The footer is the add-card entry; with no phone bound it leads first to the bind guide.
        cards.footer.performClick()
        val guide = AppRun.next(cards, BindMobilePhoneGuideActivity::class.java)
        val bind = row(guide, R.id.tv_submit, BindMobilePhoneActivity::class.java)
        val hint = { page: Activity, id: Int -> page.findViewById<CustomInputTextView>(id).editText.hint.toString() }
        assertEquals("请输入手机号", hint(bind, R.id.et_phone_number))
        // Once the code is accepted, the real-name page follows, since the account has no real
        // name yet.
        val profile = AppRun.next(bindNumber(bind, "137 0013 7000"), CompleteProfileActivity::class.java)
        assertEquals("请输入真实姓名", hint(profile, R.id.ct_true_name))
        AppRun.type(profile, R.id.ct_true_name, "张三")
        profile.findViewById<View>(R.id.tv_next).performClick()
        AppRun.pump(1000)
        assertTrue(profile.isFinishing)
        // With the phone and the real name now set, the same footer goes straight to the add-card
        // page.
        cards.footer.performClick()
        val add = AppRun.next(cards, AddBankCardActivity::class.java)
        assertEquals(listOf("银行卡号", "开户支行"), listOf(R.id.et_card_number, R.id.et_blank_branch).map { hint(add, it) })
    }

    /** From the phone row's page of [safe] (phone 13800138000 bound): [button], confirm, and the SMS code entered; opens [next]. */
    private fun codeFromThePhonePage(safe: Activity, button: Int, next: Class<out Activity>): Activity {
        val change = row(safe, R.id.rl_cellphone, ChangePhoneNumberActivity::class.java)
        change.findViewById<View>(button).performClick()
        confirmDialog()
        val verify = AppRun.next(change, VerifyCodeActivity::class.java)
        val code = server.lastSmsCode("13800138000")
        // A wrong code is made by adding one to the real code modulo 1000000 and padding it to six
        // digits, so 999999 gives 000000, which still differs.
        AppRun.type(verify, R.id.ct_verify_code, String.format("%06d", (code.toInt() + 1) % 1000000))
        verify.findViewById<View>(R.id.tv_submit).performClick()
        AppRun.pump(2000)
        // The error shows under the code field, and the page stays open for the second try.
        assertEquals("验证码错误", verify.findViewById<View>(R.id.ct_verify_code).findViewById<TextView>(R.id.tv_input_error).text.toString())
        AppRun.type(verify, R.id.ct_verify_code, code)
        verify.findViewById<View>(R.id.tv_submit).performClick()
        // Returns the page that opens once the right code is accepted.
        return AppRun.next(verify, next)
    }

    @Test
    fun closingThePhoneLoginSetsAPasswordThatLogsInAndKeepsThePhone() {
        val setNew = codeFromThePhonePage(safeCenter("13800138000"), R.id.tv_close_phone_login, SetNewPasswordActivity::class.java)
        AppRun.type(setNew, R.id.ct_password, "xyz98765")
        AppRun.type(setNew, R.id.ct_confirm_password, "xyz98765")
        setNew.findViewById<View>(R.id.tv_submit).performClick()
        AppRun.pump(1000)
        // The dialog shown after the password is set has to be confirmed before the login page
        // opens.
        confirmDialog()
        val login = AppRun.next(setNew, LoginActivity::class.java)
        shadowOf(app).clearNextStartedActivities() // the first page, opened beneath the login page
        val main = AppRun.logIn(login, "player01", "xyz98765")
        val safe = standIn.fromMyTab(main, R.id.ll_safe_center, SafeCenterActivity::class.java)
        // The phone stays bound after phone login is closed and the account logs in by password.
        assertBound(safe, "138****000")
        // phone login itself stays closed
        assertEquals(View.GONE, row(safe, R.id.rl_cellphone, ChangePhoneNumberActivity::class.java).findViewById<View>(R.id.tv_close_phone_login).visibility)
    }

    @Test
    fun theNewPhoneReplacesTheOldOneOnceBothCodesAreRight() {
        val safe = safeCenter("13800138000")
        // Changing the phone first needs the code sent to the old number; bindNumber then asks a
        // code for the new one.
        val bind = codeFromThePhonePage(safe, R.id.tv_change_phone_num, BindMobilePhoneActivity::class.java)
        val verify = bindNumber(bind, "137 0013 7000")
        assertBound(safe, "137****000")
        // Both binding pages finish once the new number is accepted.
        assertTrue(verify.isFinishing && bind.isFinishing)
    }
}
