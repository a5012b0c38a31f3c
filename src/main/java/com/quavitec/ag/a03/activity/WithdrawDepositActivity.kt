package com.quavitec.ag.a03.activity

import android.content.Intent
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.AppUtil
import com.quavitec.ag.a03.data.request.GetBalanceRequest
import com.quavitec.ag.a03.data.response.GetBalanceResponse
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent

/**
 * 提现: the withdrawable (local) balance, the withdrawal notes (H5 /withdrawals) and the
 * withdrawal records (records page 1). No withdrawal request exists in the app's calls.
 */
class WithdrawDepositActivity : BaseToolBarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_withdraw_deposit

    override fun initData() {
        setTile(getString(R.string.money_withdraw_title))
        isShowBack(true)
        ApiClient.instance.service.getBalance(GetBalanceRequest())
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<GetBalanceResponse>(this, true) {
                    override fun businessSuccess(data: GetBalanceResponse) {
                        findViewById<TextView>(R.id.tv_withdraw_balance).text =
                                AmountFormatter.formatAmount((data.body?.localBalance ?: 0).toString())
                    }

                    override fun businessFail(data: GetBalanceResponse) {}

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {}
                })
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_withdraw_notes).setOnClickListener {
            goToPage(Intent(this, BrowserActivity::class.java)
                    .putExtra("param_url", AppUtil.webIndexUrl + "/withdrawals")
                    .putExtra("show_action_bar", true))
        }
        findViewById<TextView>(R.id.tv_withdraw_records).setOnClickListener {
            goToPage(Intent(this, TradingRecordActivity::class.java).putExtra("index", 1))
        }
    }
}
