/*
 * Shows a bank-card payment page: onCreate reads the amount, bank and depositor from the intent
 * extras, sends one pay-order request, and fills the receiving account's fields when it succeeds.
 * Copy buttons put those fields on the clipboard. A ten-minute timer writes the remaining seconds
 * into the toolbar action text. Both the toolbar back and the back key go through an exit
 * confirmation dialog. A first-visit tip overlay is controlled by a per-login LockRecordDao
 * record, and onDestroy trims the activity stack down to the main and recharge screens.
 */
package com.quavitec.ag.a03.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.request.CreatPayOrderRequest
import com.quavitec.ag.a03.data.response.CreatPayOrderResponse
import com.quavitec.ag.a03.database.LockRecordDao
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.TickTimer
import com.quavitec.ag.a03.util.formatCardNumber
import com.quavitec.ag.a03.util.formatCountDown
import com.quavitec.ag.a03.util.formatMoney
import com.quavitec.ag.a03.view.ExitConfirmDialog
import kotlinx.android.synthetic.main.activity_order_pay_bank_card.*

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class OrderBankCardActivity : BaseToolBarActivity() {
    /**
     * Set from the "money" extra in onCreate, which can make it null despite the empty default.
     */
    private var money: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_order_pay_bank_card
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this)
        setBackground(R.color.white)
        setTile(getString(R.string.order_payment_page_title))
        mode = MODE_GREY
        OverScrollDecoratorHelper.setUpOverScroll(sv_order_payment)
        money = intent.getStringExtra("money")
        val bankCode = intent.getStringExtra("bankCode")
        val bankName = intent.getStringExtra("bankName")
        val bankIcon = intent.getStringExtra("bankIcon")
        val depositor = intent.getStringExtra("depositor")
        val depositorId = intent.getStringExtra("depositorId")
        val payName = intent.getStringExtra("payName")
        // This page hides the hand-deposit entry and shows the link to the trading records.
        tv_hand_deposit.visibility = View.GONE
        tv_spik_detail.visibility = View.VISIBLE
        line_bq.visibility=View.VISIBLE
        linear_hand_depoist.visibility = View.GONE
        tv_pay_person.text = payName
        setBackListener(View.OnClickListener {
            showExitDialog()
        })
        setActionIcon(R.mipmap.icon_payment_clock)
        actionView?.compoundDrawablePadding = 10
        // The timer runs until onDestroy cancels it, independent of whether the order request
        // succeeds.
        countDownTimer.start()
        val mCreatPayOrderRequest = CreatPayOrderRequest()
        // parseInt throws if money is null, empty or not a whole number; "100" works, but "100.50"
        // would crash onCreate.
        mCreatPayOrderRequest.amount = Integer.parseInt(money)
        mCreatPayOrderRequest.bankCode = bankCode
        // A non-empty depositorId is sent as the depositor with depositorType 1. Otherwise the
        // depositor name is sent and depositorType keeps the request's default.
        if (TextUtils.isEmpty(depositorId)) {
            mCreatPayOrderRequest.depositor = depositor
        } else {
            mCreatPayOrderRequest.depositor = depositorId
            mCreatPayOrderRequest.depositorType = 1
        }
        mCreatPayOrderRequest.payType = 90
        requestPayOrder(mCreatPayOrderRequest)
        // The same image is used as placeholder and error image, so a missing or broken bankIcon
        // URL still shows an icon.
        Glide.with(baseContext)
                .load(bankIcon)
                .placeholder(R.mipmap.insted_imag_smarll)
                .error(R.mipmap.insted_imag_smarll)
                .into(icon_bank)
        tv_bank_name.text = bankName

        copy_name.setOnClickListener {
            // The toast reads the text back from the clipboard, so it shows whatever the clipboard
            // holds after the copy.
            val clipboard: android.content.ClipboardManager? = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager?
            clipboard?.text = user_card.text.toString()
            Toast.makeText(baseContext, "复制 " + clipboard?.text, Toast.LENGTH_SHORT).show()
        }
        copy_bank_number.setOnClickListener {
            //复制银行卡号
            val clipboard: android.content.ClipboardManager? = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager?
            clipboard?.text = number_card.text.toString()
            Toast.makeText(baseContext, "复制 " + clipboard?.text, Toast.LENGTH_SHORT).show()
        }
        copy_bank_address.setOnClickListener {
            //复制开户行地址
            val clipboard: android.content.ClipboardManager? = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager?
            clipboard?.text = tv_bank_address.text.toString()
            Toast.makeText(baseContext, "复制 " + clipboard?.text, Toast.LENGTH_SHORT).show()
        }

        // Finishing here also triggers onDestroy's stack trimming after TradingRecordActivity is
        // started.
        tv_spik_detail.setOnClickListener {
            val intent = Intent()
            intent.setClass(baseContext, TradingRecordActivity::class.java)
            startActivity(intent)
            finish()
        }
    }


    private fun showExitDialog() {
        val mDialog = ExitConfirmDialog()
        mDialog.setOnExitListener(object : ExitConfirmDialog.ExitConfirmListener {
            override fun onExit() {
                finish()
            }
        })
        mDialog.show(this)
    }

    /**
     * Returning false without calling super keeps the back key from closing the page directly.
     * Only the dialog's onExit finishes it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun requestPayOrder(req: CreatPayOrderRequest) {
        // Binding until DESTROY disposes the subscription when the activity is destroyed, so a
        // late response does not touch released views.
        ApiClient.instance.service.createPayOrder(req)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this@OrderBankCardActivity, ActivityEvent.DESTROY)
                .subscribe(object : ApiObserver<CreatPayOrderResponse>(this@OrderBankCardActivity, true) {
                    override fun businessSuccess(data: CreatPayOrderResponse) {
                        bindAccountInfo(data)
                    }

                    // A business-level failure shows the server's errMsg and closes the page,
                    // since there is no account to pay into.
                    override fun businessFail(data: CreatPayOrderResponse) {
                        showErrorAndFinish(data)
                    }

                    fun showErrorAndFinish(data: CreatPayOrderResponse) {
                        Toast.makeText(baseContext, data.head.errMsg, Toast.LENGTH_LONG).show()
                        finish()
                    }

                    // Fills the fields the copy buttons read. The branch line is bankCity, a
                    // space, then bankBranchName, and the amount is shown in tv_count_down_time as
                    // "¥" plus the formatted amount.
                    fun bindAccountInfo(data: CreatPayOrderResponse) {
                        //卡号
                        number_card.setText(data.body.accountNo.toString().formatCardNumber())
                        //姓名
                        user_card.setText(data.body.accountName)
                        //开户行
                        tv_bank_address.setText(data.body.bankCity + " " + data.body.bankBranchName)
                        //金额
                        tv_count_down_time.setText("¥" + data.body.amount.toString().formatMoney())
                    }

                    // A transport or API failure only shows a toast. The page stays open with
                    // empty account fields, unlike businessFail.
                    override fun failure(errorCode: Int, errorModel: ApiErrorModel) {
                        Toast.makeText(baseContext, errorModel.message, Toast.LENGTH_LONG).show()
                    }
                })
    }

    /**
     * Ten minutes total with one tick per second. For example, 599,400 ms left becomes 599 seconds
     * (integer division) before formatting. onFinish is empty, so the last tick's text stays when
     * the time runs out.
     */
    private val countDownTimer = object : TickTimer(60 * 10 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            setActionText((millisUntilFinished / 1000).formatCountDown())
        }

        override fun onFinish() {}
    }


    override fun initListener() {
        // Hides the three overlay views together and records the dismissal in LockRecordDao, which
        // initData consults on later visits.
        btn_ok.setOnClickListener {
            id_dialog_tip.visibility = View.GONE
            iv_shape.visibility = View.GONE
            view_bg.visibility = View.GONE
            LockRecordDao.updateBankFirstTime()
        }
    }

    /**
     * The tip shows when there is no record for the login name or when the record's bankfirstTime
     * is 0. The !! throws if getLoginName returns null.
     */
    override fun initData() {
        var show:Boolean=false
        if (LockRecordDao.findRecord(UserSession.getLoginName()!!) != null){
            val record = LockRecordDao.findRecord(UserSession.getLoginName()!!)
            show= record?.bankfirstTime == 0
        }else{
            show=true
        }
        if (show)
        {
            id_dialog_tip.visibility = View.VISIBLE
            iv_shape.visibility = View.VISIBLE
            view_bg.visibility = View.VISIBLE
        }
    }
    override fun onDestroy() {
        // Cancelling first stops onTick from writing to the toolbar while the activity is being
        // destroyed.
        countDownTimer.cancel()
        super.onDestroy()
        // Finishes every stacked activity except NewMainActivity and RechargeActivity, so leaving
        // this page also closes the screens opened between recharge and here.
        MyApplication.getInstance()?.getActivityStack()?.finishAllExcept(NewMainActivity::class.java,RechargeActivity::class.java)
    }
}
