/*
 * Opens the manual deposit form with an amount, a bank card id and a bank name as extras. An
 * incomplete form must show a toast and start nothing; after each picker is filled, submitting
 * opens the result page with the amount and files the deposit as player01's first record.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.view.View
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Manual deposit: the payment details form, its checks, and the result page. */
@RunWith(RobolectricTestRunner::class)
class CreateHandDepositActivityTest : MoneyTest() {

    @Test
    fun aCompleteFormFilesTheDepositAndShowsTheResult() {
        val form = AppRun.open(Intent(app, CreateHandDepositActivity::class.java).putExtra("money", "800")
                .putExtra("bankCardId", "B1").putExtra("bankName", "工商银行"))
        form.findViewById<android.widget.EditText>(R.id.tv_pay_person).setText("张三")
        form.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(app).peekNextStartedActivity())

        // Each field opens a popup picker that is confirmed as it stands; i == 0 is the pay-way
        // field, the one picker expected to show its wheel.
        for ((i, field) in listOf(R.id.tv_pay_way, R.id.tv_choose_time, R.id.tv_address).withIndex()) {
            form.findViewById<View>(field).performClick()
            val wheel = shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.gender_picker)
            assertEquals(i == 0, wheel.visibility == View.VISIBLE) // the pay-way wheel only on its own picker
            tapInPopup("确定")
        }
        form.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("¥800", text(AppRun.next(form, CreatWPActivity::class.java), R.id.tv_wp_money))
        // substringAfter drops the record's first word before comparing.
        assertEquals("手工存款 张三 800.00 0", server.records("player01")[0].substringAfter(" "))
    }
}
