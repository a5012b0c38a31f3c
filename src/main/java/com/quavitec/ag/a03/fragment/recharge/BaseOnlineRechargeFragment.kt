/*
 * Runs the two-step online recharge shared by its subclasses. applyPayType stores the bank answer
 * in the base fragment and only then asks for the amount list. submitRecharge calls showBankPopup
 * anchored on rl_transfer_account, which is empty here. A subclass supplies the popup and calls
 * showVerifyCode, which builds the order from the amount field, the bank at selectedBankIndex and
 * the current pay type. Both requests stop at DESTROY_VIEW and report failures as toasts.
 */
package com.quavitec.ag.a03.fragment.recharge

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.data.request.CreatPayOrderRequest
import com.quavitec.ag.a03.data.request.PayTypeRequest
import com.quavitec.ag.a03.data.response.CreatPayOrderResponse
import com.quavitec.ag.a03.data.response.OnlineBanksResponse
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers
import com.quavitec.ag.a03.util.ToastUtils2
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent

/**
 * Base of the online-banking and quick-charge fragments: "下一步" opens the subclass's bank popup
 * (showBankPopup), whose pay step (showVerifyCode) creates the order and opens the bank's pay page.
 */
abstract class BaseOnlineRechargeFragment : BaseRechargeFragment() {

    /** Fetches the online banks the bank popup offers, then the pay type's amounts and limits. */
    fun applyPayType(payType: Int) {
        // queryAmountList is reached only from businessSuccess, so after a failed bank query the
        // amounts are not requested.
        ApiClient.instance.service.queryOnlineBanks(PayTypeRequest(payType))
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
            .subscribe(object : ApiSubscriber<OnlineBanksResponse>() {
                override fun businessSuccess(data: OnlineBanksResponse) {
                    setOnlineBanks(data)
                    setBankList(data.body.bankList)
                    queryAmountList(payType)
                }

                override fun businessFail(data: OnlineBanksResponse) {
                    ToastUtils2.show(data.head?.errMsg ?: "")
                }

                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    ToastUtils2.show(apiErrorModel.errorMessage)
                }
            })
    }

    /** The pay step: creates the order of the amount and the chosen bank, then opens the pay page it returns. */
    fun showVerifyCode() {
        val request = CreatPayOrderRequest()
        // An amount that is blank, not a number, or has decimals such as "100.5" becomes null here
        // instead of throwing.
        request.amount = requireView().findViewById<EditText>(R.id.et_recharge_amount).text.toString().toIntOrNull()
        // getOrNull keeps a null bankList or an out-of-range selectedBankIndex from throwing; the
        // bankCode is then null.
        request.bankCode = bankList?.getOrNull(selectedBankIndex)?.bankCode
        // This payType is the base fragment's current pay type, not the parameter of applyPayType.
        request.payType = payType.payType
        ApiClient.instance.service.createPayOrder(request)
            .compose(RxSchedulers.compose())
            .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
            .subscribe(object : ApiObserver<CreatPayOrderResponse>(activity) {
                override fun businessSuccess(data: CreatPayOrderResponse) {
                    // No title_name extra is passed, so BrowserActivity shows the pay page's own
                    // title.
                    startActivity(Intent(activity, BrowserActivity::class.java)
                        .putExtra(BrowserActivity.PARAM_URL, data.body.payUrl))
                }

                override fun businessFail(data: CreatPayOrderResponse) {
                    ToastUtils2.show(data.head?.errMsg ?: "")
                }

                override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                    ToastUtils2.show(apiErrorModel.errorMessage)
                }
            })
    }

    /**
     * Empty here; until a subclass overrides it, "下一步" does nothing.
     */
    open fun showBankPopup(v: View) {
    }

    /**
     * This step sends nothing; it only opens the popup anchored on the transfer-account row.
     */
    override fun submitRecharge() {
        showBankPopup(requireView().findViewById(R.id.rl_transfer_account))
    }

    open fun onViewClick(view: View) {
    }
}
