/*
 * Exercises both tabs of the register page against the test server. On the phone tab it registers
 * with the SMS code the server issued. On the username tab the page fills in a generated account,
 * which can be renamed through a dialog, and a taken name is reported. succeedPage polls started
 * intents for the success page that each successful path reaches. Its extras carry the registered
 * phone and account name, which are compared with the session.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.util.IntentKeys
import org.junit.Assert.assertEquals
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

/** Registering on the register page: by phone with an SMS code; on the username tab, the account it makes and the name check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class RegisterActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val app get() = RuntimeEnvironment.getApplication()

    /** The success page the register page opens on top of the main shell. */
    private fun succeedPage(): Intent {
        var started: Intent? = null
        // Up to 100 rounds of 100 ms pumping, ten seconds in all; started intents are read in
        // order, so ones that are not the success page, such as the main shell, are passed over.
        for (i in 0 until 100) {
            AppRun.pump(100)
            started = shadowOf(app).nextStartedActivity
            if (started?.component?.className == RegisterSucceedActivity::class.java.name) break
        }
        // On timeout the last toast goes into the failure, so a refusal shown as a toast appears
        // in the message.
        return started ?: throw AssertionError("no success page; last toast: " + ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun phoneAndSmsCodeRegisterANewAccount() {
        val page = AppRun.open(Intent(app, RegisterActivity::class.java))
        val number = page.findViewById<View>(R.id.fragment_register_phone_citv_number).findViewById<EditText>(R.id.et_input)
        "13900139000".forEach { number.append(it.toString()) }
        page.findViewById<View>(R.id.bt_phone_code).performClick()
        // The pump lets the code request reach the server before the code is read back from it.
        AppRun.pump(500)
        AppRun.type(page, R.id.ct_phone_code, standIn.server.lastSmsCode("13900139000"))
        page.findViewById<View>(R.id.tv_register_next).performClick()
        val succeed = succeedPage()
        assertEquals("13900139000", succeed.getStringExtra(IntentKeys.GiftKeys.REGISTER_MOBILE_NO))
        // The account name handed to the success page must equal the one the session now holds.
        assertEquals(UserSession.getLoginName(), succeed.getStringExtra(IntentKeys.GiftKeys.REGISTER_ACCOUNT_NAME))
    }

    /**
     * Reads the text of the inner input of a custom row, given the row's id.
     */
    private fun field(page: android.app.Activity, id: Int) =
            page.findViewById<View>(id).findViewById<EditText>(R.id.et_input).text.toString()

    @Test
    fun usernamePageMakesAnAccountThatCanBeRenamed() {
        val page = AppRun.open(Intent(app, RegisterActivity::class.java))
        page.findViewById<View>(R.id.tv_tab_username).performClick()
        AppRun.pump(500)
        // Both fields of the username tab start empty with their prompts, checked together as one
        // list.
        assertEquals(listOf("请输入用户名", "请输入密码"), listOf(R.id.ct_modify_username, R.id.ct_modify_password).map { page.findViewById<View>(it).findViewById<EditText>(R.id.et_input).hint.toString() })
        // Only the image captcha is entered; the username and password are left for the page to
        // generate.
        AppRun.type(page, R.id.ct_verification_code, standIn.server.lastCaptcha())
        page.findViewById<View>(R.id.tv_register_next).performClick()
        AppRun.pump(1000)
        // A generated name is u followed by digits, and the generated password only has to be
        // non-empty.
        assertTrue(field(page, R.id.ct_modify_username).matches(Regex("u\\d+")))
        assertTrue(field(page, R.id.ct_modify_password).isNotEmpty())

        // The right-hand control of the username row opens the rename dialog.
        page.findViewById<View>(R.id.ct_modify_username).findViewById<View>(R.id.tv_input_right).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_modify_name).setText("newname1")
        dialog.findViewById<EditText>(R.id.et_modify_password).setText("abc12345")
        dialog.findViewById<View>(R.id.tv_modify_confirm).performClick()
        // Confirming the rename finishes registration under the new name, which the success page
        // receives.
        assertEquals("newname1", succeedPage().getStringExtra(IntentKeys.GiftKeys.REGISTER_ACCOUNT_NAME))
    }

    @Test
    fun usernameDialogSaysWhenTheNameIsTaken() {
        standIn.server.addAccount("player01", "abc12345", null)
        val page = AppRun.open(Intent(app, RegisterActivity::class.java))
        page.findViewById<View>(R.id.tv_tab_username).performClick()
        AppRun.pump(500)
        page.findViewById<View>(R.id.ct_modify_username).findViewById<View>(R.id.tv_input_right).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.findViewById<EditText>(R.id.et_modify_name)
        name.requestFocus()
        name.setText("player01")
        // Moving focus from the name to the password field is what triggers the check, and no
        // submit is tapped.
        dialog.findViewById<EditText>(R.id.et_modify_password).requestFocus()
        AppRun.pump(1000)
        assertEquals("用户名已被使用", ShadowToast.getTextOfLatestToast())
    }
}
