/*
 * Starts two requests through ApiClient's service and hands each result to an MvpView callback
 * through a nested subscriber. The first fetches promotional activities for a bizCode, and the
 * second fetches area-limit data. Each call runs the observable through RxSchedulers.compose() and
 * binds it to the calling activity until DESTROY, so a response that arrives after the screen is
 * destroyed is dropped. The subscribers keep no shared state. Each one wraps one callback and
 * calls onFinish before it reports. The area-limit path uses ApiObserver over BaseResponseObject?
 * and casts each response back to QueryAreaLimitResponse.
 */
package com.quavitec.ag.a03.activity.mvp.presenter

import android.app.Activity
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.data.request.BizCodeCommonRequest
import com.quavitec.ag.a03.data.request.QueryAreaLimitRequest
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.data.response.NewActiveResponse
import com.quavitec.ag.a03.data.response.QueryAreaLimitResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers

class ActiveAndAreaLimitApi : ApiPresenter {
    /**
     * 根据bizCode获取优惠活动
     */
    fun fetchNewActive(request: BizCodeCommonRequest,
                       activity: RxAppCompatActivity,
                       mvpCallback: MvpView<NewActiveResponse>) {
        // The scheduler transformer is applied before the lifecycle binding. A new subscriber is
        // built on each call, so separate requests never share callback state.
        ApiClient.instance.service.newActive(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(activity, ActivityEvent.DESTROY)
                .subscribe(NewActiveSubscriber(mvpCallback))
    }

    fun fetchAreaLimit(activity: RxAppCompatActivity,
                       mvpCallback: MvpView<QueryAreaLimitResponse>) {
        // The request is built here with its no-argument constructor, so callers cannot set any of
        // its fields.
        val request = QueryAreaLimitRequest()
        ApiClient.instance.service.queryAreaLimit(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(activity, ActivityEvent.DESTROY)
                .subscribe(AreaLimitSubscriber(mvpCallback, activity, activity, false))
    }

    /**
     * Every outcome hides loading before reporting: business failure goes to onFailure, success to
     * onSuccess, and errors to onError.
     */
    class NewActiveSubscriber(private val mvpCallback: MvpView<NewActiveResponse>)
        : ApiSubscriber<NewActiveResponse>() {

        override fun businessFail(data: NewActiveResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        override fun businessSuccess(data: NewActiveResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }

    }
    
    class AreaLimitSubscriber(private val mvpCallback: MvpView<QueryAreaLimitResponse>,
                              private val activity: RxAppCompatActivity,
                              context: Activity,
                              withLoading: Boolean)
        : ApiObserver<BaseResponseObject?>(context, withLoading) {

        override fun businessFail(response: BaseResponseObject?) {
            // A null response throws at !!, and a response that is not a QueryAreaLimitResponse
            // throws ClassCastException before the callback is reached.
            handleFail(response!! as QueryAreaLimitResponse)
        }


        override fun businessSuccess(response: BaseResponseObject?) {
            handleSuccess(response!! as QueryAreaLimitResponse)
        }


        /**
         * This method is public, so the failure path can also be driven directly with a typed
         * response. businessFail only casts and delegates here.
         */
        fun handleFail(data: QueryAreaLimitResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }


        fun handleSuccess(data: QueryAreaLimitResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        /**
         * The numeric code is not forwarded; the callback receives only the error model.
         */
        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }
    }
}
