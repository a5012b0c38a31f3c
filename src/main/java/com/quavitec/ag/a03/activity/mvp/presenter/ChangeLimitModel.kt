/*
 * Reads and changes the limit through two service calls, each passed to CallbackSubscriber.run, so
 * the caller's MvpView gets onSuccess, onFailure or onError and then onFinish. The class holds no
 * state, so the two calls are independent and no order is enforced between them.
 */
package com.quavitec.ag.a03.activity.mvp.presenter

import android.app.Activity
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.data.request.ModifyLimitRedRequest
import com.quavitec.ag.a03.data.request.RedLimitedRequest
import com.quavitec.ag.a03.data.response.ModifyLimitRedResponse
import com.quavitec.ag.a03.data.response.RedLimitedResponse
import com.quavitec.ag.a03.network.ApiClient

/** Bet limit ("限红") calls: read the current limit and change it. */
class ChangeLimitModel : ApiPresenter {

    fun fetchLimitRed(request: RedLimitedRequest, activity: Activity, callback: MvpView<RedLimitedResponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.redLimited(request), activity, callback)

    fun modifyLimitRed(request: ModifyLimitRedRequest, activity: Activity, callback: MvpView<ModifyLimitRedResponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.modifyLimitRed(request), activity, callback)
}
