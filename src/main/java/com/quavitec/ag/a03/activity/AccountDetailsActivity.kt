/*
 * Shows a user's balances and last recharge, and moves funds between game and local accounts
 * through an MVP presenter. createPresenter builds the presenter with its API model and keeps a
 * typed reference in mPresenter. initData and the click listeners use that reference to send
 * balance, bank-record and transfer requests. Results come back through the AccountDetailsView
 * callbacks implemented here. Each successful transfer sends a new balance request, so the totals
 * update after every transfer. The expand/collapse row shows or hides the per-platform balance
 * grid, and the control label's current text is its only state.
 */
package com.quavitec.ag.a03.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.mvp.BaseMvpActivity
import com.quavitec.ag.a03.activity.mvp.callback.AccountDetailsView
import com.quavitec.ag.a03.activity.mvp.presenter.AccountDetailsApiPresenter
import com.quavitec.ag.a03.activity.mvp.presenter2.AccountDetailsPresenter
import com.quavitec.ag.a03.activity.mvp.presenter2.BasePresenter
import com.quavitec.ag.a03.adapter.BalancesAdapter
import com.quavitec.ag.a03.data.request.BQBanksRequest
import com.quavitec.ag.a03.data.request.BalanceRequest
import com.quavitec.ag.a03.data.request.ToGameRequest
import com.quavitec.ag.a03.data.request.ToLocalRequest
import com.quavitec.ag.a03.data.response.BQBanksResponse
import com.quavitec.ag.a03.data.response.BalanceResponse
import com.quavitec.ag.a03.data.response.ToGameResponse
import com.quavitec.ag.a03.data.response.ToLocalResponse
import com.quavitec.ag.a03.util.StatusBarHelper

class AccountDetailsActivity : BaseMvpActivity<AccountDetailsView, AccountDetailsApiPresenter>(), AccountDetailsView {
    /**
     * This is assigned only in createPresenter, so initData and the listeners assume that has
     * already run; reading it earlier throws.
     */
    private lateinit var mPresenter: AccountDetailsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setContentView(R.layout.activity_account_details)
    }

    /**
     * The same instance is stored and returned, so the base class and this activity work with one
     * presenter, and its model is set before it is handed back.
     */
    override fun createPresenter(): BasePresenter<AccountDetailsView, AccountDetailsApiPresenter> {
        mPresenter = AccountDetailsPresenter()
        mPresenter.setModel(AccountDetailsApiPresenter())
        return mPresenter
    }

    override fun initData() {
        // The balance and bank requests are sent independently, so their replies may arrive in
        // either order, and each reply fills only its own views.
        mPresenter.requestBalance(BalanceRequest())
        mPresenter.requestBanks(BQBanksRequest())
        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.account_details_tv_title)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_treasury_details).setOnClickListener {
            startAddActivity(Intent(this, SmallTreasuryActivity::class.java))
        }
        findViewById<ImageView>(R.id.toolbar_icon).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.activity_account_details_ll_show).setOnClickListener {
            // The label text is the state: "retract" means the grid is open, so a click rotates
            // the arrow from 90° back to 0°, shows the divider and hides the grid, while the
            // "expand" branch does the reverse. If the label holds neither string, a click does
            // nothing.
            if (findViewById<TextView>(R.id.activity_account_details_tv_control).text == getString(R.string.account_details_tv_retract)) {
                val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.activity_account_details_iv_show), "rotation", 90f, 0f)
                animator.repeatCount = 0
                animator.duration = 500
                animator.start()
                findViewById<TextView>(R.id.activity_account_details_tv_control).text = getString(R.string.account_details_tv_expand)
                findViewById<View>(R.id.activity_account_details_view_line3).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.activity_account_details_rv).visibility = View.GONE
            } else if (findViewById<TextView>(R.id.activity_account_details_tv_control).text == getString(R.string.account_details_tv_expand)) {
                val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.activity_account_details_iv_show), "rotation", 0f, 90f)
                animator.repeatCount = 0
                animator.duration = 500
                animator.start()
                findViewById<TextView>(R.id.activity_account_details_tv_control).text = getString(R.string.account_details_tv_retract)
                findViewById<View>(R.id.activity_account_details_view_line3).visibility = View.GONE
                findViewById<RecyclerView>(R.id.activity_account_details_rv).visibility = View.VISIBLE
            }
        }
        findViewById<TextView>(R.id.activity_account_details_btn_transfer_pt).setOnClickListener {
            mPresenter.requestToGame(ToGameRequest())
        }
        findViewById<TextView>(R.id.activity_account_details_btn_transfer_local).setOnClickListener {
            mPresenter.requestToLocal(ToLocalRequest())
        }
        // Refresh sends the same two requests as initData.
        findViewById<LinearLayout>(R.id.activity_account_details_ll_refresh).setOnClickListener {
            mPresenter.requestBalance(BalanceRequest())
            mPresenter.requestBanks(BQBanksRequest())
        }
    }

    override fun showBalance(data: BalanceResponse) {
        findViewById<TextView>(R.id.activity_account_details_tv_total_assets).text = data.body.balance
        findViewById<TextView>(R.id.activity_account_details_tv_local_balance).text = data.body.localBalance
        findViewById<TextView>(R.id.tv_treasury_account).text = (data.body.yebAmount?.add(data.body.yebInterest)).toString()
        // Only the exact string "0" is padded, becoming "0.00"; values such as "0.0" or "12.5" are
        // shown as received.
        if (data.body.platformTotalBalance == "0") {
            findViewById<TextView>(R.id.activity_account_details_tv_salon_balance).text = data.body.platformTotalBalance + ".00"
        } else {
            findViewById<TextView>(R.id.activity_account_details_tv_salon_balance).text = data.body.platformTotalBalance
        }

        // Every balance reply installs a new two-column layout manager and adapter, so a refresh
        // replaces the grid's contents instead of updating them.
        findViewById<RecyclerView>(R.id.activity_account_details_rv).layoutManager = GridLayoutManager(context, 2)
        findViewById<RecyclerView>(R.id.activity_account_details_rv).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.activity_account_details_rv).adapter = BalancesAdapter(data.body.platformBalances)
    }

    override fun showBalanceError(data: BalanceResponse) {
        // A null errMsg gives an empty toast instead of skipping it.
        showToast(data.head.errMsg ?: "")
    }

    override fun onToGameSuccess() {
        // After a transfer only the balance is requested again; the last-recharge line keeps its
        // old text until a refresh.
        showToast("PT转账成功")
        mPresenter.requestBalance(BalanceRequest())
    }

    override fun showToGameError(data: ToGameResponse) {
        showToast(data.head.errMsg ?: "")
    }

    override fun onToLocalSuccess() {
        showToast("转至本地成功")
        mPresenter.requestBalance(BalanceRequest())
    }

    override fun showToLocalError(data: ToLocalResponse) {
        showToast(data.head.errMsg ?: "")
    }

    override fun showBanks(data: BQBanksResponse) {
        // Only the first record is shown. A positive amount is joined to the title with "+" and
        // any other amount with a space: an amount of "50" gives "title+50" and "-20" gives "title
        // -20". An empty or missing list leaves the previous text in place.
        if ((data.body?.data?.size ?: 0) > 0) {
            if (data.body!!.data!![0].amount!!.toDouble() > 0) {
                findViewById<TextView>(R.id.activity_account_details_tv_last_recharge).text = "最近一笔: " + data.body!!.data!![0].title + "+" + data.body!!.data!![0].amount
            } else {
                findViewById<TextView>(R.id.activity_account_details_tv_last_recharge).text = "最近一笔: " + data.body!!.data!![0].title + " " + data.body!!.data!![0].amount
            }
        }
    }

    override fun showBanksError(data: BQBanksResponse) {
        showToast(data.head.errMsg ?: "")
    }
}
