package com.quavitec.ag.a03.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.account.UserSession
import com.quavitec.ag.a03.activity.AddBankCardActivity
import com.quavitec.ag.a03.data.request.CreateBankRequest
import com.quavitec.ag.a03.data.response.CreatBankResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers

/**
 * The bit-wallet tab of AddBankCardActivity: a wallet address, saved with the page's save action
 * through the same createBank call as a bank card, with the account type "BTC" that the card list and
 * the wallet count (btcNum) read.
 */
class AddBitWalletFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_add_bit_wallet, container, false)

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The page's save action goes to the tab that is shown.
        if (isVisibleToUser) {
            (activity as? AddBankCardActivity)?.setCallBack(object : AddBankCardActivity.ActionCallback {
                override fun onActionClick() {
                    save()
                }
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The only tab (three cards bound) is told it is shown before it has its activity.
        if (userVisibleHint) setUserVisibleHint(true)
    }

    private fun save() {
        val address = view?.findViewById<EditText>(R.id.et_wallet_address)?.text.toString().trim()
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(activity, getString(R.string.money_wallet_address_hint), Toast.LENGTH_SHORT).show()
            return
        }
        val request = CreateBankRequest()
        request.accountName = UserSession.getRealName()
        request.accountNo = address
        request.accountType = "BTC"
        ApiClient.instance.service.createBank(request)
                .compose(RxSchedulers.compose())
                .subscribe(object : ApiObserver<CreatBankResponse>(activity, true) {
                    override fun businessSuccess(data: CreatBankResponse) {
                        Toast.makeText(activity, "绑定成功", Toast.LENGTH_SHORT).show()
                        activity?.finish()
                    }

                    override fun businessFail(data: CreatBankResponse) {
                        Toast.makeText(activity, data.head?.errMsg, Toast.LENGTH_SHORT).show()
                    }

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
                        Toast.makeText(activity, apiErrorModel.errorMessage, Toast.LENGTH_SHORT).show()
                    }
                })
    }
}
