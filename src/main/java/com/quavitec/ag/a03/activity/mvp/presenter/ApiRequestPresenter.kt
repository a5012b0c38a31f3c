/*
 * Three stateless pass-throughs, each wrapping one ApiClient service call in
 * CallbackSubscriber.run so its result reaches the MvpView as onSuccess, onFailure or onError,
 * each followed by onFinish. run binds the call to DESTROY only for an RxAppCompatActivity; with
 * any other Activity the subscription outlives it.
 */
package com.quavitec.ag.a03.activity.mvp.presenter

import android.app.Activity
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.data.request.GetLive800AddressRequest
import com.quavitec.ag.a03.data.request.QueryScopeOfCoinRequest
import com.quavitec.ag.a03.data.request.QueryquickChargeStatusRequest
import com.quavitec.ag.a03.data.response.GetLive800AddressResponse
import com.quavitec.ag.a03.data.response.QueryScopeOfCoinResponse
import com.quavitec.ag.a03.data.response.QueryquickChargeStatusResponse
import com.quavitec.ag.a03.network.ApiClient

/** Quick-charge and customer-chat calls of the recharge and personal screens. */
class ApiRequestPresenter : ApiPresenter {

    /**
     * Request type, service method and response type match one to one in each method, and another
     * call would follow the same shape.
     */
    fun queryQuickChargeStatus(request: QueryquickChargeStatusRequest, activity: Activity, callback: MvpView<QueryquickChargeStatusResponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.queryQuickChargeStatus(request), activity, callback)

    fun queryScopeOfCoin(request: QueryScopeOfCoinRequest, activity: Activity, callback: MvpView<QueryScopeOfCoinResponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.queryScopeOfCoin(request), activity, callback)

    fun getLive800Address(request: GetLive800AddressRequest, activity: Activity, callback: MvpView<GetLive800AddressResponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.getLive800Address(request), activity, callback)
}
