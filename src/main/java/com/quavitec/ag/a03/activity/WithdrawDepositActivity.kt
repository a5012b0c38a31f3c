/*
 * Starts two loads when the screen opens: the local balance, which becomes the upper bound for a
 * withdrawal, and the bound cards, shown as a single-choice list with the first one checked.
 * Submitting checks the typed amount against that balance and needs a checked card, then posts a
 * WithdrawRequest; on success it opens the withdrawal records and closes. Both loads fail
 * silently, leaving the balance at zero or the card list empty, and in either case every
 * submission is then refused on the device before any request is sent.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.data.BankCardObj
import com.quavitec.ag.a03.data.request.CardManagerRequest
import com.quavitec.ag.a03.data.request.GetBalanceRequest
import com.quavitec.ag.a03.data.request.WithdrawRequest
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.data.response.CardManagerResponse
import com.quavitec.ag.a03.data.response.GetBalanceResponse
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.ToastUtils2
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import java.math.BigDecimal

/**
 * 提现: the withdrawable (local) balance, the bound cards to withdraw to, the amount and its
 * submission (then the withdrawal records, records page 1), the withdrawal notes (H5 /withdrawals)
 * and the withdrawal records.
 */
class WithdrawDepositActivity : BaseToolBarActivity() {

    /**
     * Zero until the balance call succeeds, and also zero when the body or its localBalance is
     * null.
     */
    private var balance = BigDecimal.ZERO
    /**
     * Row positions in the list match indexes here, because the adapter is built from this list in
     * the same order.
     */
    private var cards: List<BankCardObj> = emptyList()

    override fun getLayoutId(): Int = R.layout.activity_withdraw_deposit

    override fun initData() {
        setTile(getString(R.string.money_withdraw_title))
        isShowBack(true)
        ApiClient.instance.service.getBalance(GetBalanceRequest())
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<GetBalanceResponse>(this, true) {
                    override fun businessSuccess(data: GetBalanceResponse) {
                        balance = data.body?.localBalance ?: BigDecimal.ZERO
                        findViewById<TextView>(R.id.tv_withdraw_balance).text = AmountFormatter.formatAmount(balance.toString())
                    }

                    override fun businessFail(data: GetBalanceResponse) {}

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {}
                })
        ApiClient.instance.service.queryBankCards(CardManagerRequest())
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<CardManagerResponse>(this, false) {
                    override fun businessSuccess(data: CardManagerResponse) {
                        // A null body or accounts gives an empty list. Each row reads bankName, or
                        // accountType when bankName is null, followed by the account number in
                        // brackets, e.g. "accountType(1234)".
                        cards = data.body?.accounts.orEmpty()
                        val list = findViewById<ListView>(R.id.lv_withdraw_cards)
                        list.adapter = ArrayAdapter(this@WithdrawDepositActivity, android.R.layout.simple_list_item_single_choice,
                                cards.map { "${it.bankName ?: it.accountType}(${it.accountNo})" })
                        // With no cards nothing is checked, so checkedItemPosition stays invalid
                        // and submitting reports the missing card.
                        if (cards.isNotEmpty()) list.setItemChecked(0, true)
                    }

                    override fun businessFail(data: CardManagerResponse) {}

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {}
                })
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_withdraw_submit).setOnClickListener {
            // Empty or non-numeric text gives null; trimming first lets " 100 " parse as 100.
            val amount = findViewById<EditText>(R.id.et_withdraw_amount).text.toString().trim().toBigDecimalOrNull()
            // checkedItemPosition is -1 when nothing is checked, which getOrNull turns into null;
            // the same happens while the cards are still loading.
            val card = cards.getOrNull(findViewById<ListView>(R.id.lv_withdraw_cards).checkedItemPosition)
            // Checks run in this order, so empty text with no card reports the amount first.
            // BigDecimal comparison ignores scale: with balance 50.00, an amount of 50 passes and
            // 50.01 is refused; zero or negative amounts are refused.
            when {
                amount == null || amount.signum() <= 0 -> ToastUtils2.show("请输入提现金额")
                amount > balance -> ToastUtils2.show("提现金额不能大于可提现金额")
                card == null -> ToastUtils2.show("请先绑定银行卡")
                else -> withdraw(amount, card)
            }
        }
        findViewById<TextView>(R.id.tv_withdraw_notes).setOnClickListener {
            // The notes page is the web index URL plus "/withdrawals", opened with its action bar
            // shown.
            goToPage(Intent(this, BrowserActivity::class.java)
                    .putExtra("param_url", AppUtil.webIndexUrl + "/withdrawals")
                    .putExtra("show_action_bar", true))
        }
        findViewById<TextView>(R.id.tv_withdraw_records).setOnClickListener {
            goToPage(Intent(this, TradingRecordActivity::class.java).putExtra("index", 1))
        }
    }

    private fun withdraw(amount: BigDecimal, card: BankCardObj) {
        val request = WithdrawRequest()
        request.setAmount(amount)
        request.setAccountId(card.accountId)
        ApiClient.instance.service.withdraw(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<BaseResponseObject>(this, true) {
                    override fun businessSuccess(data: BaseResponseObject) {
                        // Index 1 is the 提现 page of TradingRecordActivity; finishing afterwards
                        // keeps this form out of the back stack.
                        goToPage(Intent(this@WithdrawDepositActivity, TradingRecordActivity::class.java).putExtra("index", 1))
                        finish()
                    }

                    override fun businessFail(data: BaseResponseObject) {
                        ToastUtils2.show(data.head?.errMsg)
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        ToastUtils2.show(apiErrorModel.message)
                    }
                })
    }
}
