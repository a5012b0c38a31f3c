/*
 * Shows a payment page for a transfer order. On creation it reads the amount and payer details
 * from the launching Intent and posts a pay-order request. A business success fills the account
 * number, name, branch and formatted amount, then checks the stored record to decide whether to
 * show a notice dialog. A business failure shows the error and closes the page. Separately, a
 * ten-minute countdown on the toolbar ticks once per second, both back paths go through an exit
 * confirmation, and destruction cancels the timer and trims the activity stack.
 */
package com.quavitec.ag.a03.activity



import com.quavitec.ag.a03.util.formatCountDown
import com.quavitec.ag.a03.util.formatCardNumber
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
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
import com.quavitec.ag.a03.database.WashCodeRecord
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.util.TickTimer
import com.quavitec.ag.a03.view.CommonDialog
import com.quavitec.ag.a03.view.ExitConfirmDialog

import kotlinx.android.synthetic.main.activity_order_pay_wechat.*

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class OrderPayWechatActivity : BaseToolBarActivity() {

    /**
     * Counts down 600 000 ms in 1 000 ms steps, and each tick shows whole seconds left in the
     * toolbar action text. For example, 599 500 ms becomes 599 before formatCountDown runs.
     */
    private val countDownTimer: TickTimer = object : TickTimer(600 * 1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            setActionText((millisUntilFinished / 1000).formatCountDown())
        }

        override fun onFinish() {

        }
    }
    // 充值金额
    private var money: String = ""
    override fun initListener() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_pay_wechat
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this@OrderPayWechatActivity)
        setBackground(R.color.white)
        setTile(getString(R.string.order_payment_page_title))
        mode = MODE_GREY
        setActionIcon(R.mipmap.icon_payment_clock)

        actionView?.compoundDrawablePadding = 10

        OverScrollDecoratorHelper.setUpOverScroll(sv_order_payment)

        //获得上游传过来的值
        money = intent.getStringExtra("money")
        val bankCode = intent.getStringExtra("bankCode")
        val bankName = intent.getStringExtra("bankName")
        val bankIcon = intent.getStringExtra("bankIcon")
        val depositor = intent.getStringExtra("depositor")
        val depositorId = intent.getStringExtra("depositorId")
        // Each extra is read as given, and onlinePayType falls back to 91 when the Intent lacks
        // it.
        val onlinePayType = intent.getIntExtra("onlinePayType", 91)

        //充值请求
        val creatPayOrderRequest = CreatPayOrderRequest()
        // The amount sent is the "money" extra parsed as an integer, and the same string is kept
        // in the money field.
        creatPayOrderRequest.amount = money.toInt()
        creatPayOrderRequest.bankCode = bankCode
        // A non-empty depositorId replaces the depositor name and marks depositorType as 1.
        // Otherwise the plain depositor name is sent and depositorType is not set here.
        if (TextUtils.isEmpty(depositorId)) {
            creatPayOrderRequest.depositor = depositor
        } else {
            creatPayOrderRequest.depositor = depositorId
            creatPayOrderRequest.depositorType = 1
        }
        creatPayOrderRequest.payType = onlinePayType
        // The request goes out before the listeners below are attached, and its response fills the
        // views later.
        requestPayOrder(creatPayOrderRequest)


        pay_intent.setOnClickListener {
            val intent = Intent()//创建Intent对象
            intent.action = "android.intent.action.VIEW"
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val content_url = Uri.parse("weixin://")
            intent.data = content_url
            try {
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this@OrderPayWechatActivity, "没有匹配的APP，请下载安装", Toast.LENGTH_SHORT).show()
            }

        }

        Glide.with(baseContext).load(bankIcon).placeholder(R.mipmap.insted_imag_smarll).error(R.mipmap.insted_imag_smarll).into(icon_bank)

        tv_bank_name.text = bankName

        // Each copy button puts its view's current text on the clipboard. Before the order
        // response arrives, that is whatever the layout holds, and the toast echoes the clipboard
        // text back.
        copy_name.setOnClickListener {
            val cm = getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (cm != null)
                cm.text = user_card.text.toString()
            Toast.makeText(this@OrderPayWechatActivity.baseContext, "复制 " + cm?.text, Toast.LENGTH_SHORT).show()
        }

        copy_bank_number.setOnClickListener {
            val cm = getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (cm != null)
                cm.text = number_card.text.toString()
            Toast.makeText(this@OrderPayWechatActivity.baseContext, "复制 " + cm?.text, Toast.LENGTH_SHORT).show()
        }

        copy_bank_address.setOnClickListener {
            val cm = getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (cm != null)
                cm.text = tv_bank_address.text.toString()
            Toast.makeText(this@OrderPayWechatActivity.baseContext, "复制 " + cm?.text, Toast.LENGTH_SHORT).show()
        }

        // Goes to the trading record list and finishes this page, which also runs the stack
        // cleanup in onDestroy.
        tv_spik_detail.setOnClickListener {
            //查看充值明细
            val tmpIntent = Intent()
            tmpIntent.setClass(baseContext, TradingRecordActivity::class.java)
            startActivity(tmpIntent)
            finish()
        }

        // The toolbar back action uses the same confirmation as the hardware back key.
        setBackListener { showExitDialog() }

    }

    /**
     * Only the dialog's exit callback finishes the page, so dismissing it keeps the page and
     * countdown running.
     */
    private fun showExitDialog() {
        val dialog = ExitConfirmDialog()
        dialog.setOnExitListener(object : ExitConfirmDialog.ExitConfirmListener {
            override fun onExit() {
                finish()
            }
        })

        dialog.show(this@OrderPayWechatActivity)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // The back key opens the exit confirmation instead of closing the page directly, and other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showCommonDialog() {
        //初始化参数
        val bundle = Bundle()
        // CommonDialog receives type 6 through its arguments bundle.
        bundle.putInt("type", 6)

        val commonDialog = CommonDialog()
        commonDialog.arguments = bundle
        commonDialog.show(supportFragmentManager, "dialog")
    }

    private fun requestPayOrder(request: CreatPayOrderRequest) {
        val apiObservable = ApiClient.instance.service.createPayOrder(request).compose<CreatPayOrderResponse>(RxSchedulers.compose())
        // bindUntilEvent drops the subscription at DESTROY, so a late response cannot reach views
        // of a destroyed activity.
        apiObservable.bindUntilEvent(this, ActivityEvent.DESTROY).subscribe(object : ApiObserver<CreatPayOrderResponse>(this@OrderPayWechatActivity, true) {
            override fun businessFail(baseResponse: CreatPayOrderResponse) {
                onRequestFailed(baseResponse)
            }

            override fun businessSuccess(baseResponse: CreatPayOrderResponse) {
                onRequestSucceeded(baseResponse)
            }

            // A business failure shows the server's errMsg and closes the page, so the user
            // returns to the previous screen.
            fun onRequestFailed(data: CreatPayOrderResponse) {
                Toast.makeText(this@OrderPayWechatActivity.baseContext, data.head.errMsg, Toast.LENGTH_LONG).show()
                finish()
            }

            //请求成功后，显示支付订单页面
            fun onRequestSucceeded(data: CreatPayOrderResponse) {

                //显示账号
                number_card.text = data.body.accountNo.toString().formatCardNumber()
                //显示账号名称
                user_card.text = data.body.accountName
                //显示银行地址
                tv_bank_address.text = data.body.bankCity + " " + data.body.bankBranchName
                //显示已输入金额
                tv_count_down_time.text = AmountFormatter.formatCurrency(data.body.amount)
                //设置小数点后的字体颜色
                var style = tv_count_down_time.text
                // Colours the characters after the decimal point. For "100.00", indexOf(".") is 3,
                // so the span covers indexes 4 to 6, which is "00". Without a dot the start is 0
                // and the whole text is coloured.
                var s = SpannableStringBuilder(style)
                var colorSpan = ForegroundColorSpan(Color.parseColor("#8095FF"))
                s.setSpan(colorSpan, tv_count_down_time.text.toString().indexOf(".") +1, tv_count_down_time.text.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_count_down_time.text = s

                data.body.payLimitTime

                // The record check and any notice dialog happen only after a successful order.
                checkRecord()
            }

            // A transport-level failure only shows a toast, and unlike a business failure it
            // leaves the page open.
            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {

                Toast.makeText(this@OrderPayWechatActivity.baseContext, apiErrorModel.message, Toast.LENGTH_LONG).show()
            }

        })
    }

    override fun initData() {
        // Starts the countdown on its own schedule, separate from the order request.
        countDownTimer.start()
    }

    /**
     *  检查历史记录
     */
    private fun checkRecord() {
        // If no record exists for the logged-in name, or the record's loginName differs, all
        // records are cleared and the dialog shown. If the same user's record has firstTime 1, the
        // flag is reset and the dialog shown once, and any other value shows nothing.
        if (LockRecordDao.findRecord(UserSession.getLoginName()!!) != null) {
            //验证下是否同一个账号
            if (LockRecordDao.findRecord(UserSession.getLoginName()!!)?.loginName == UserSession.getLoginName()!!) {

                //查询此用户的FirstTime
                val userRecord: WashCodeRecord? = LockRecordDao.findRecord(UserSession.getLoginName()!!)
                if (userRecord != null && userRecord.firstTime == 1) {
                    LockRecordDao.resetFirstTime()
                    showCommonDialog()
                }
            } else {
                LockRecordDao.clearAll()
                showCommonDialog()
            }
        } else {
            LockRecordDao.clearAll()
            showCommonDialog()
        }
    }

    override fun onDestroy() {
        // The timer is cancelled before super.onDestroy so no later tick updates views.
        countDownTimer.cancel()
        super.onDestroy()
        // After this page is destroyed, every other stacked activity is finished except
        // NewMainActivity and RechargeActivity.
        MyApplication.getInstance()?.getActivityStack()?.finishAllExcept(NewMainActivity::class.java,RechargeActivity::class.java)
    }
}
