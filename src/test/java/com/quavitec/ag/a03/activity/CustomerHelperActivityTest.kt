package com.quavitec.ag.a03.activity

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.standin.StandInServer
import com.quavitec.ag.a03.view.CommonDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Customer service: the FAQ and the callback request of the helper page, and the phone callback page. */
@RunWith(RobolectricTestRunner::class)
class CustomerHelperActivityTest {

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

    @Test
    fun theFaqOpensAnAnswerAndACallbackIsBooked() {
        val helper = AppRun.open(Intent(app, CustomerHelperActivity::class.java))
        val faq = helper.findViewById<ExpandableListView>(R.id.elv_customer_helper)
        faq.performItemClick(faq, 1, 0) // the first question, below the header
        AppRun.pump(300)
        assertTrue(AppRun.texts(helper).toString(), AppRun.texts(helper).contains("在“存款”页选择支付方式。"))

        helper.findViewById<View>(R.id.toolbar_action).performClick()
        val window = shadowOf(app).latestPopupWindow.contentView
        window.findViewById<EditText>(R.id.et_phone_number).setText("139 1234 5678")
        window.findViewById<View>(R.id.btn_submit).performClick()
        AppRun.pump(1000)
        val dialog = (helper as FragmentActivity).supportFragmentManager.findFragmentByTag("dialog") as CommonDialog
        assertEquals("客服将尽快给您回电，请保持手机畅通", dialog.view!!.findViewById<TextView>(R.id.tv_dialog_message).text.toString())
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
        recall.findViewById<EditText>(R.id.et_verify_code).setText(server.lastSmsCode("13912345678"))
        recall.findViewById<View>(R.id.btn_recall_specify_num).performClick()
        AppRun.pump(1000)
        assertEquals("客户代表将于10分钟内为您致电，请保持电话畅通哦 (^o^)",
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
