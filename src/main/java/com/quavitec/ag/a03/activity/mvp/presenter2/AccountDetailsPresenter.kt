/*
 * Each request method reads the weakly held view and returns at once if it is gone. It then passes
 * the request, the view's rxActivity and a viewCallback to the model. The callback sends success
 * and failure answers to the matching view method, but only while the view is still attached. Only
 * the two transfers show a loading indicator first, and viewCallback's onFinish hides it. If no
 * model was set with setModel, the `model?.` call is skipped and no callback runs.
 */
package com.quavitec.ag.a03.activity.mvp.presenter2

import com.quavitec.ag.a03.activity.mvp.callback.AccountDetailsView
import com.quavitec.ag.a03.activity.mvp.presenter.AccountDetailsApiPresenter
import com.quavitec.ag.a03.data.request.BQBanksRequest
import com.quavitec.ag.a03.data.request.BalanceRequest
import com.quavitec.ag.a03.data.request.ToGameRequest
import com.quavitec.ag.a03.data.request.ToLocalRequest
import com.quavitec.ag.a03.data.response.BQBanksResponse
import com.quavitec.ag.a03.data.response.BalanceResponse
import com.quavitec.ag.a03.data.response.ToGameResponse
import com.quavitec.ag.a03.data.response.ToLocalResponse

/** Account details screen: balances, bonus list, and moving all money into or out of the game. */
class AccountDetailsPresenter : BasePresenter<AccountDetailsView, AccountDetailsApiPresenter>() {

    fun requestBalance(request: BalanceRequest) {
        // The call needs the view's rxActivity, so without a view the request is dropped and no
        // callback runs.
        val v = view ?: return
        model?.fetchBalance(request, v.rxActivity, viewCallback<AccountDetailsView, BalanceResponse>(
            { it, data -> it.showBalance(data) }, { it, data -> it.showBalanceError(data) }))
    }

    fun requestBanks(request: BQBanksRequest) {
        val v = view ?: return
        model?.fetchBanks(request, v.rxActivity, viewCallback<AccountDetailsView, BQBanksResponse>(
            { it, data -> it.showBanks(data) }, { it, data -> it.showBanksError(data) }))
    }

    /**
     * On success the response body is ignored; the view is only told through onToGameSuccess.
     */
    fun requestToGame(request: ToGameRequest) {
        val v = view ?: return
        v.showLoading()
        model?.toGame(request, v.rxActivity, viewCallback<AccountDetailsView, ToGameResponse>(
            { it, _ -> it.onToGameSuccess() }, { it, data -> it.showToGameError(data) }))
    }

    /**
     * This mirrors requestToGame in the other direction, with its own success and error view
     * methods.
     */
    fun requestToLocal(request: ToLocalRequest) {
        val v = view ?: return
        v.showLoading()
        model?.toLocal(request, v.rxActivity, viewCallback<AccountDetailsView, ToLocalResponse>(
            { it, _ -> it.onToLocalSuccess() }, { it, data -> it.showToLocalError(data) }))
    }
}
