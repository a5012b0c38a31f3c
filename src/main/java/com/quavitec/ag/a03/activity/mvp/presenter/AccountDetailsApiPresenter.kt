/*
 * Each method is a one-line pass-through that picks the matching ApiClient service call and hands
 * it to CallbackSubscriber.run, which applies RxSchedulers.compose(), binds the call to the
 * activity's DESTROY when the activity is an RxAppCompatActivity, and reports onSuccess, onFailure
 * or onError followed by onFinish to the callback. No state is kept between calls, so one instance
 * can serve any number of requests.
 */
package com.quavitec.ag.a03.activity.mvp.presenter

import android.app.Activity
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.data.request.BQBanksRequest
import com.quavitec.ag.a03.data.request.BalanceRequest
import com.quavitec.ag.a03.data.request.ToGameRequest
import com.quavitec.ag.a03.data.request.ToLocalRequest
import com.quavitec.ag.a03.data.response.BQBanksResponse
import com.quavitec.ag.a03.data.response.BalanceResponse
import com.quavitec.ag.a03.data.response.ToGameResponse
import com.quavitec.ag.a03.data.response.ToLocalResponse
import com.quavitec.ag.a03.network.ApiClient

/** Account details: wallet and platform balances, bonus list, moving money to and from the game. */
class AccountDetailsApiPresenter : ApiPresenter {

    fun fetchBalance(request: BalanceRequest, activity: Activity, callback: MvpView<BalanceResponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.balance(request), activity, callback)

    fun fetchBanks(request: BQBanksRequest, activity: Activity, callback: MvpView<BQBanksResponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.bqBanks(request), activity, callback)

    /**
     * toGame and toLocal are separate service calls, so the direction of a transfer is chosen by
     * which method is called.
     */
    fun toGame(request: ToGameRequest, activity: Activity, callback: MvpView<ToGameResponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.toGame(request), activity, callback)

    fun toLocal(request: ToLocalRequest, activity: Activity, callback: MvpView<ToLocalResponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.toLocal(request), activity, callback)
}
