/*
 * Shows one order's details, passed in as JSON under the "data" extra, and lets the user send a
 * reminder about it. getLayoutId, initListener and initData are overrides of the base activity,
 * while onCreate only styles the page and enables overscroll. initData parses the JSON into the
 * order field, fills the labels and the withdrawal bank row, then passes the status flag, with
 * negatives raised to 0, to updateProgress. updateProgress colours a three-step progress indicator
 * and wires the bottom button to either requestRemainOrder or customer service. requestRemainOrder
 * reads the same order field and reports the result in a dialog or a toast.
 */
package com.quavitec.ag.a03.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.data.OderObject
import com.quavitec.ag.a03.data.request.RemainOrderRequest
import com.quavitec.ag.a03.data.response.RemainOrderResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.CommonDialog
import kotlinx.android.synthetic.main.activity_order_detail.*
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

@NBSInstrumented
class OrderDetailActivity : BaseToolBarActivity() {

    /**
     * Stays null until initData parses the extra. If the extra is empty it stays null, and
     * updateProgress and requestRemainOrder are never reached from initData.
     */
    private var order : OderObject ?= null

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBar(this@OrderDetailActivity)
        setBackground(R.color.white)
        setTile(getString(R.string.order_detail_page_title))
        setActionIcon(R.mipmap.icon_message)
        isShowBack(true)
        // Adds elastic overscroll to the scroll view that holds the whole detail page.
        OverScrollDecoratorHelper.setUpOverScroll(sv_order_detail)
    }

    override fun initListener() {
        // The toolbar action icon set in onCreate opens the message center. The activity stays on
        // the back stack beneath it.
        actionView?.setOnClickListener(View.OnClickListener {
            val intent = Intent()
            intent.setClass(this@OrderDetailActivity, MessageCenterActivity::class.java)
            startActivity(intent)
        })
    }

    override fun initData() {
        // A missing or empty extra skips the whole block, so the page keeps its layout defaults
        // and no listener is set on tv_progress.
        val stringExtra = intent.getStringExtra("data")

        if (!TextUtils.isEmpty(stringExtra)) {
            order = Gson().fromJson(stringExtra, OderObject::class.java)

            // Only type 1 shows the take button. It opens the recharge screen and finishes this
            // one, so pressing back does not return here.
            if (order?.type == 1) {
                tv_take.visibility = View.VISIBLE
                tv_take.setOnClickListener {
                    val intent = Intent(this@OrderDetailActivity, RechargeActivity::class.java)
                    startActivity(intent)
                    this@OrderDetailActivity.finish()
                }
                tv_tips.visibility = View.VISIBLE
                tv_detail_deal.text = "结算处理中"
            }

            // Without an account number, the withdrawal label, bank name, icon and divider are
            // removed with GONE, so they take no space. Otherwise the bank row shows, for example,
            // "BankName(1234)" plus the item icon.
            if (order?.accountNo.isNullOrEmpty()) {
                this.hideWithdrawViews()
            } else {
                tv_wait_pay.setText(R.string.order_detail_page_with_draw)
                tv_withdraw_bank.setText(order?.bankName + "(" + order?.accountNo + ")")
                Glide.with(this@OrderDetailActivity)
                        .load(order?.itemIcon)
                        .placeholder(R.mipmap.insted_imag_smarll)
                        .error(R.mipmap.insted_imag_smarll)
                        .into(iv_withdraw_bank)

                tv_detail_deal.text = "结算处理中"
            }

            // This runs after the account branch, so for types 3 and 4 this text replaces the
            // withdraw string set just above. For flag 0, updateProgress then overwrites
            // tv_wait_pay again with flagDesc.
            if (order?.type == 3 || order?.type == 4) {
                tv_wait_pay.text = "提交申请"
            }

            // Each label is only set when its value is non-null, so a missing field keeps the
            // layout's default text rather than showing "null".
            if (order?.amount != null) { tv_order_amount.text = AmountFormatter.formatAmount(order?.amount!!) }
            if (order?.flagDesc != null) { tv_order_tips.text = order?.flagDesc }
            if (order?.title != null) { tv_account_name.text = order?.title }
            if (order?.referenceId != null) { tv_wash_code_proportion_number.text = order?.referenceId }
            if (order?.createDate != null) { tv_time.text = order?.createDate }

            // Negative flags are raised to 0 before the state is drawn. For example, flag -1
            // becomes 0 and flag 2 stays 2.
            updateProgress(if (order?.flag!! > 0) order?.flag else 0)
        }
    }

    /**
     * Maps the flag to a step of the progress indicator. 0 marks only step one. 1 marks steps one
     * and two. 2, 3 and 4 mark all three and give identical results. Any other value leaves the
     * views as they are.
     */
    private fun updateProgress(flag: Int?) {
        if (flag!=null&&flag == 0) {
            // For types above 2 the reminder button is made INVISIBLE, not GONE, so its space
            // stays reserved. Its click listener is still set below.
            if(order?.type!! > 2) {
                tv_progress.visibility = View.INVISIBLE
            }
            // While the order is at step one or two, the button sends a reminder request through
            // requestRemainOrder.
            tv_progress.setText(R.string.order_detail_page_try_remind)
            tv_progress.setOnClickListener { requestRemainOrder() }
            order_status_progress_1.setEndLineColor(Color.parseColor("#8095FF"),1)
            order_status_progress_1.marker = resources.getDrawable(R.mipmap.icon_check)
            order_status_progress_2.marker = resources.getDrawable(R.mipmap.icon_uncheck)
            order_status_progress_2.setStartLineColor(Color.parseColor("#dddddd"),0)
            order_status_progress_2.setEndLineColor(Color.parseColor("#dddddd"),0)
            order_status_progress_3.setStartLineColor(Color.parseColor("#dddddd"),2)
            order_status_progress_3.marker = resources.getDrawable(R.mipmap.icon_uncheck)
            // The flag description goes under the step that is current: tv_wait_pay for 0,
            // tv_detail_deal for 1 and tv_pay_success for 2 to 4.
            tv_wait_pay.text = order?.flagDesc
        }else if (flag==1){
            if(order?.type!! > 2) {
                tv_progress.visibility = View.INVISIBLE
            }
            tv_progress.setText(R.string.order_detail_page_try_remind)
            tv_progress.setOnClickListener { requestRemainOrder() }
            order_status_progress_1.setEndLineColor(Color.parseColor("#8095FF"),1)
            order_status_progress_1.marker = resources.getDrawable(R.mipmap.icon_check)
            order_status_progress_2.marker = resources.getDrawable(R.mipmap.icon_check)
            order_status_progress_2.setStartLineColor(Color.parseColor("#8095FF"),0)
            order_status_progress_2.setEndLineColor(Color.parseColor("#8095FF"),0)
            order_status_progress_3.setStartLineColor(Color.parseColor("#dddddd"),2)
            order_status_progress_3.marker = resources.getDrawable(R.mipmap.icon_uncheck)
            tv_detail_deal.text = order?.flagDesc
        }else if (flag==2){
            // Once every step is marked, the button opens customer service instead of sending a
            // reminder.
            tv_progress.text = getResources().getText(R.string.order_detail_page_customer)
            tv_progress.setOnClickListener { AmountFormatter.openCustomerService(this@OrderDetailActivity) }
            order_status_progress_1.setEndLineColor(Color.parseColor("#8095FF"),1)
            order_status_progress_1.marker = resources.getDrawable(R.mipmap.icon_check)
            order_status_progress_2.marker = resources.getDrawable(R.mipmap.icon_check)
            order_status_progress_2.setStartLineColor(Color.parseColor("#8095FF"),0)
            order_status_progress_2.setEndLineColor(Color.parseColor("#8095FF"),0)
            order_status_progress_3.setStartLineColor(Color.parseColor("#8095FF"),2)
            order_status_progress_3.marker = resources.getDrawable(R.mipmap.icon_check)
            tv_pay_success.text = order?.flagDesc
        }else if (flag==3){
            tv_progress.text = getResources().getText(R.string.order_detail_page_customer)
            tv_progress.setOnClickListener { AmountFormatter.openCustomerService(this@OrderDetailActivity) }
            order_status_progress_1.setEndLineColor(Color.parseColor("#8095FF"),1)
            order_status_progress_1.marker = resources.getDrawable(R.mipmap.icon_check)
            order_status_progress_2.marker = resources.getDrawable(R.mipmap.icon_check)
            order_status_progress_2.setStartLineColor(Color.parseColor("#8095FF"),0)
            order_status_progress_2.setEndLineColor(Color.parseColor("#8095FF"),0)
            order_status_progress_3.setStartLineColor(Color.parseColor("#8095FF"),2)
            order_status_progress_3.marker = resources.getDrawable(R.mipmap.icon_check)
            tv_pay_success.text = order?.flagDesc
        }else if (flag==4){
            tv_progress.text = getResources().getText(R.string.order_detail_page_customer)
            tv_progress.setOnClickListener { AmountFormatter.openCustomerService(this@OrderDetailActivity) }
            order_status_progress_1.setEndLineColor(Color.parseColor("#8095FF"),1)
            order_status_progress_1.marker = resources.getDrawable(R.mipmap.icon_check)
            order_status_progress_2.marker = resources.getDrawable(R.mipmap.icon_check)
            order_status_progress_2.setStartLineColor(Color.parseColor("#8095FF"),0)
            order_status_progress_2.setEndLineColor(Color.parseColor("#8095FF"),0)
            order_status_progress_3.setStartLineColor(Color.parseColor("#8095FF"),2)
            order_status_progress_3.marker = resources.getDrawable(R.mipmap.icon_check)
            tv_pay_success.text = order?.flagDesc
        }
    }

    /**
     * These are the only views that make up the withdrawal row. When initData calls this, it
     * replaces filling them in.
     */
    private fun hideWithdrawViews() {
        sv_withdraw_deposit_label.visibility = View.GONE
        tv_withdraw_bank.visibility = View.GONE
        iv_withdraw_bank.visibility = View.GONE
        line_4.visibility = View.GONE
    }

//重新尝试提醒
    private fun requestRemainOrder() {
        // The reminder is identified by the current login name and the order's referenceId and
        // type. If order is null, both order fields are sent as null.
        val request = RemainOrderRequest()
        request.loginName = UserSession.getLoginName()
        request.referenceId = order?.referenceId
        request.type = order?.type
        val observable = ApiClient.instance.service.remainOrder(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(this@OrderDetailActivity, ActivityEvent.DESTROY)
        observable.subscribe(object:ApiObserver<RemainOrderResponse>(this@OrderDetailActivity,true){
            // The server answered with a business error. Its errMsg from the response head is
            // shown in a type-2 dialog.
            override fun businessFail(data: RemainOrderResponse) {
                val dialog = createDialog(2)
                dialog.setCallback(object : CommonDialog.DialogCallback {
                    // The message is filled in onShow because the dialog is added
                    // asynchronously after show(), so its message view is not yet created right
                    // after createDialog returns.
                    override fun onShow() {
                        if (dialog.getMessageView() != null) {
                            dialog.getMessageView()?.setText(data.head.errMsg)
                        }
                    }
                })
            }

            // On success, the same dialog type shows a fixed confirmation string from resources.
            override fun businessSuccess(data: RemainOrderResponse) {
                val dialog = createDialog(2)
                dialog.setCallback(object : CommonDialog.DialogCallback {
                    override fun onShow() {
                        if (dialog.getMessageView() != null) {
                            dialog.getMessageView()?.setText(R.string.customer_service_activity_make_sure_tip)
                        }
                    }
                })
            }

            // Transport or API failures appear only as a short toast with the error model's
            // message. No dialog is shown.
            override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                Toast.makeText(this@OrderDetailActivity,apiErrorModel.message, Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Puts the type into the fragment arguments before showing, then shows the dialog at once
     * under the tag "dialog". Callers attach their callback to the returned instance after it has
     * been shown.
     */
    private fun createDialog(type: Int): CommonDialog {
        val bundle = Bundle()
        bundle.putInt("type", type)
        val dialog = CommonDialog()
        dialog.setArguments(bundle)
        dialog.show(supportFragmentManager, "dialog")

        return dialog
    }
}
