package com.quavitec.ag.a03.fragment.recharge

import android.content.Intent
import android.widget.EditText
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.OrderPayWechatActivity
import com.quavitec.ag.a03.activity.OrderPaymentActivity
import com.quavitec.ag.a03.data.request.PayTypeRequest
import com.quavitec.ag.a03.data.response.QureyPayResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.ToastUtils2
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent

/**
 * Base of the Alipay, WeChat and bank transfer fragments. Shown, the form gets the pay type's
 * amounts, saved depositors and limits. Once the form is checked, the subclass calls
 * startRecharge(payType), which goes on to onConfirmClick: the order page of the pay type
 * (WeChat 91, Alipay otherwise) with the amount and the depositor (the chosen saved depositor as
 * its id, else the typed name). The bank fragment calls submitPayType instead, which first fetches
 * the receiving banks (setPayResponse) that its confirm popup offers.
 */
abstract class MobileRechargeFragment : BaseRechargeFragment() {
    private var orderPayType = 0

    override fun initPayView() {
        super.initPayView()
        queryAmountList(payType.payType)
    }

    fun submitPayType(payType: Int) {
        ApiClient.instance.service.queryPay(PayTypeRequest(payType))
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
            .subscribe(object : ApiObserver<QureyPayResponse>(activity) {
                override fun businessSuccess(data: QureyPayResponse) {
                    setPayResponse(data)
                    startRecharge(payType)
                }

                override fun businessFail(data: QureyPayResponse) {
                    ToastUtils2.show(data.head?.errMsg ?: "")
                }

                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    ToastUtils2.show(apiErrorModel.errorMessage)
                }
            })
    }

    fun startRecharge(payType: Int) {
        orderPayType = payType
        onConfirmClick()
    }

    open fun onConfirmClick() {
        val page = if (orderPayType == 91) OrderPayWechatActivity::class.java else OrderPaymentActivity::class.java
        val intent = Intent(rechargeContext, page)
        intent.putExtra("money", requireView().findViewById<EditText>(R.id.et_recharge_amount).text.toString())
        intent.putExtra("title", payType.payTypeName)
        intent.putExtra("onlinePayType", orderPayType)
        if (selectedDepositorView != null) {
            intent.putExtra("depositorId", selectedDepositorView?.text.toString())
        } else {
            intent.putExtra("depositor", requireView().findViewById<EditText>(R.id.recharge_account_payment_name).text.toString())
        }
        startActivity(intent)
    }
}
