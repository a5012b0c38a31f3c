/*
 * Adds cards through the add-card page, typing the number digit by digit and confirming the
 * province picker, then reaches the card list through the My tab's safety centre. The tests check
 * what the server's BIN lookup fills in and that a card added after the first takes the SMS code.
 * They also cover deleting from edit mode, and how a bound wallet or three bound cards leave the
 * add page with one tab. addCard asserts the save itself, so later steps can assume the card is
 * bound.
 */
package com.quavitec.ag.a03.activity

import android.app.Activity
import android.content.Intent
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.quavitec.ag.a03.AppRun
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.view.CustomInputTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** Bank cards: adding one (card-BIN lookup; an SMS code once a card is bound), the list, deleting; a bit wallet. */
@RunWith(RobolectricTestRunner::class)
class CardManagerActivityTest : MoneyTest() {

    /** Adds a card on the add-card [page] (by default one started as the card list starts it with no card bound). */
    private fun addCard(number: String, page: Activity = AppRun.open(Intent(app, AddBankCardActivity::class.java).putExtra("addCard", true).putExtra("type", 0))) {
        page.findViewById<EditText>(R.id.et_cardholder).setText("张三")
        val cardNo = page.findViewById<CustomInputTextView>(R.id.et_card_number).editText
        number.forEach { cardNo.append(it.toString()) } // typed: the BIN lookup runs at the 12th digit
        AppRun.pump(1000)
        page.findViewById<View>(R.id.et_province).performClick()
        tapInPopup("确定")
        page.findViewById<CustomInputTextView>(R.id.et_blank_branch).editText.setText("上海分行")
        // Only a page whose type extra is above 0 asks for an SMS code; the default page passes 0,
        // so the first card is saved without one.
        if (page.intent.getIntExtra("type", 0) > 0) {
            page.findViewById<View>(R.id.btn_get_msg_code).performClick()
            AppRun.pump(1000)
            // The code typed is the one the server last sent to the phone seeded for player01.
            page.findViewById<EditText>(R.id.et_msg_code).setText(server.lastSmsCode("13800138000"))
        }
        (page as AddBankCardActivity).getActionView()!!.performClick()
        AppRun.pump(2000)
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        assertTrue(page.isFinishing)
    }

    /**
     * Each call opens a new list screen the way a user reaches it, so it shows the server's
     * current cards.
     */
    private fun cardList(): CardManagerActivity {
        val safe = fromMyTab(R.id.ll_safe_center, SafeCenterActivity::class.java)
        safe.findViewById<View>(R.id.rl_safe_card_manager).performClick()
        return AppRun.next(safe, CardManagerActivity::class.java) as CardManagerActivity
    }

    @Test
    fun aCardFoundByItsBinJoinsTheList() {
        addCard("6222021234567890123")
        val list = cardList()
        assertEquals(1, list.cards.size)
        assertEquals("中国银行", list.cards[0].bankName)
        assertEquals("借记卡", list.cards[0].accountType)
        // A PNG file starts with one signature byte followed by the letters PNG, so this checks
        // that the icon URL serves a real image.
        assertEquals("PNG", String(URL(list.cards[0].bankIcon).readBytes(), 1, 3)) // the bank's icon
    }

    @Test
    fun aFurtherCardNeedsTheSmsCodeAndACardCanBeDeleted() {
        addCard("6222021234567890123")
        val first = cardList()
        first.footer.performClick()
        // The footer opens the add page once a card is already bound, so this second card goes
        // through the SMS branch of addCard.
        addCard("6217001234567890", AppRun.next(first, AddBankCardActivity::class.java))
        val list = cardList()
        assertEquals(2, list.cards.size)
        list.actionView!!.performClick() // edit mode
        val rows = list.findViewById<ListView>(R.id.lv_card_manager)
        val row = rows.adapter.getView(0, null, rows)
        // Measuring the row at an exact 1080-pixel width, with unbounded height, lays it out
        // without a window, so the delete mark's measured width is real.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertTrue(row.findViewById<View>(R.id.iv_delete).measuredWidth > 0) // the delete mark beside the card
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iv_add).visibility) // the bank's icon
        // Tapping the first row in edit mode opens the delete dialog; after deleting, only the
        // second card is left.
        rows.performItemClick(rows.adapter.getView(0, null, rows), 0, 0)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_delete).performClick()
        AppRun.pump(1000)
        assertEquals(listOf("6217001234567890"), list.cards.map { it.accountNo })
        assertEquals(1, cardList().cards.size)
    }

    @Test
    fun aBitWalletJoinsTheListAndTheCount() {
        addCard("6222021234567890123")
        val first = cardList()
        first.footer.performClick()
        val page = AppRun.next(first, AddBankCardActivity::class.java) as AddBankCardActivity
        page.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        AppRun.pump(500)
        page.findViewById<EditText>(R.id.et_wallet_address).setText("1A03WalletAddressForTheStandIn0001")
        page.getActionView()!!.performClick()
        AppRun.pump(2000)
        assertTrue(page.isFinishing)
        val list = cardList()
        assertEquals(listOf("借记卡", "BTC"), list.cards.map { it.accountType })
        list.footer.performClick()
        // with a wallet bound (btcNum 1) the add page offers the bank card tab only
        assertEquals(1, AppRun.next(list, AddBankCardActivity::class.java).findViewById<TabLayout>(R.id.tabs).tabCount)
        // the withdrawal page offers the wallet by its type and address
        val cards = fromMyTab(R.id.ll_withdraw, WithdrawDepositActivity::class.java).findViewById<ListView>(R.id.lv_withdraw_cards).adapter
        // Item 1 is the wallet, shown as its type with the address in brackets; item 0 is the bank
        // card.
        assertEquals("BTC(1A03WalletAddressForTheStandIn0001)", cards.getItem(1))
    }

    @Test
    fun withThreeCardsTheWalletIsTheOnlyTabAndSaves() {
        addCard("6222021234567890123")
        // The two extra cards are put straight on the server, so only the first goes through the
        // add page; with three cards bound, the add page shows the wallet form alone.
        listOf("6217001234567890", "6228481234567890").forEach { server.addCard("player01", it) }
        val list = cardList()
        list.footer.performClick()
        val page = AppRun.next(list, AddBankCardActivity::class.java) as AddBankCardActivity
        assertEquals(1, page.findViewById<TabLayout>(R.id.tabs).tabCount)
        page.findViewById<EditText>(R.id.et_wallet_address).setText("1A03WalletAddressForTheStandIn0001")
        page.getActionView()!!.performClick()
        AppRun.pump(2000)
        assertTrue(page.isFinishing)
        assertEquals(listOf("借记卡", "借记卡", "借记卡", "BTC"), cardList().cards.map { it.accountType })
    }
}
