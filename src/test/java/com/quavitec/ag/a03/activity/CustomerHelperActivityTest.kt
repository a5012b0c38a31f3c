/*
 * Logs player01 in through the StandIn rule before each test, then drives the helper page, the
 * chat library and the phone callback page against the server. The FAQ test expands an answer and
 * books a callback through the toolbar popup. The chat test opens the chat link and recomputes its
 * signature. The library test sends one request through the library's own HTTP client.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.StandIn
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.view.CommonDialog
import com.lornetec.live800lib.live800sdk.manager.LIVManager
import com.lornetec.live800lib.live800sdk.network.LIVHttpDeal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

/**
 * Customer service: the FAQ, the callback request and the online chat of the helper page, the chat
 * library's start with the app, and the phone callback page.
 */
@RunWith(RobolectricTestRunner::class)
class CustomerHelperActivityTest {

    @get:Rule
    val standIn = StandIn()
    /**
     * These are getters rather than fields because the rule creates the server only in before,
     * after this class has been built.
     */
    private val server get() = standIn.server
    private val app get() = standIn.app

    @Before
    fun logIn() {
        standIn.logIn()
    }

    @Test
    fun theFaqOpensAnAnswerAndACallbackIsBooked() {
        val helper = AppRun.open(Intent(app, CustomerHelperActivity::class.java))
        val faq = helper.findViewById<ExpandableListView>(R.id.elv_customer_helper)
        faq.performItemClick(faq, 1, 0) // the first question, below the header
        AppRun.pump(300)
        assertTrue(AppRun.texts(helper).toString(), AppRun.texts(helper).contains("在“存款”页选择支付方式。"))

        val callback = helper.findViewById<TextView>(R.id.toolbar_action)
        assertEquals(listOf(true, "电话回拨"), listOf(callback.isShown, callback.text.toString()))
        callback.performClick()
        val window = shadowOf(app).latestPopupWindow.contentView
        window.findViewById<EditText>(R.id.et_phone_number).setText("139 1234 5678")
        window.findViewById<View>(R.id.btn_submit).performClick()
        AppRun.pump(1000)
        // The confirmation is a CommonDialog fragment tagged dialog rather than a platform Dialog,
        // so it is found through the fragment manager.
        val dialog = (helper as FragmentActivity).supportFragmentManager.findFragmentByTag("dialog") as CommonDialog
        assertEquals("客服将尽快给您回电，请保持手机畅通", dialog.view!!.findViewById<TextView>(R.id.tv_dialog_message).text.toString())
    }

    @Test
    fun theOnlineServiceOpensTheSignedChat() {
        val helper = AppRun.open(Intent(app, CustomerHelperActivity::class.java))
        helper.findViewById<View>(R.id.ll_online_service).performClick()
        AppRun.pump(1000)
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, chat.action)
        val link = chat.data!!
        // Everything before the query string must be the chatbox path on the server's own URL, so
        // the chat link is built from the server address.
        assertEquals(server.url() + "live800/chat/chatClient/chatbox.jsp", link.toString().substringBefore("?"))
        assertTrue(URL(link.toString()).readText().contains("chatbox.jsp")) // the stand-in serves the chat page
        // The signature input is userId, loginname and grade joined with no separators, then the
        // key LIVE800_HASH_KEY, then the timestamp; AmountFormatter.hash of it, upper-cased, must
        // equal hashCode.
        val signed = listOf("userId", "loginname", "grade").joinToString("") { link.getQueryParameter(it)!! } +
                "LIVE800_HASH_KEY" + link.getQueryParameter("timestamp")
        assertEquals(listOf("player01", AmountFormatter.hash(signed).uppercase()),
                listOf(link.getQueryParameter("loginname"), link.getQueryParameter("hashCode")))
    }

    @Test
    fun theChatLibraryStartsWithTheAppAndReachesItsServer() {
        // The test does no setup here, so the manager already holding the configured URL shows
        // that the chat library is started with the app.
        assertEquals(app.getString(R.string.core_live800_server_url), LIVManager.getInstance().serverUrl)
        var answer: String? = null
        // The success and failure callbacks both write answer, so a failure shows its error text
        // in the assertion message instead of a bare null.
        LIVHttpDeal.getInstance().httpGet(server.url() + "api/getLive800Address", { answer = it }, { answer = it.toString() })
        AppRun.pump(2000)
        assertTrue(answer.toString(), answer!!.contains("GROUP_A03_800Addr"))
    }

    @Test
    fun aCallbackToATypedNumberNeedsItsSmsCode() {
        val recall = AppRun.open(Intent(app, PhoneRecallActivity::class.java))
        recall.findViewById<EditText>(R.id.et_phone_number).setText("13912345678")
        recall.findViewById<View>(R.id.btn_recall_specify_num).performClick()
        AppRun.pump(1000)
        assertEquals("请先发送验证码", ShadowToast.getTextOfLatestToast())

        recall.findViewById<View>(R.id.tv_send_code).performClick()
        AppRun.pump(1000)
        // The code is the last one sent to the typed number, not to player01's own phone.
        recall.findViewById<EditText>(R.id.et_verify_code).setText(server.lastSmsCode("13912345678"))
        recall.findViewById<View>(R.id.btn_recall_specify_num).performClick()
        AppRun.pump(1000)
        assertEquals("客户代表将于10分钟内为您致电，请保持电话畅通哦 (^o^)",
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
