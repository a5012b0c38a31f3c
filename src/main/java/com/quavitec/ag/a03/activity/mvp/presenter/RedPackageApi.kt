/*
 * Fetches red-package status and resolves a red package through ApiClient's frontService. Each
 * call routes its response to an MvpView through its own subscriber. The status query is bound to
 * a fragment and ends at FragmentEvent.DESTROY, while the resolve call is bound to an activity
 * until ActivityEvent.DESTROY, so callers must pass the matching host. Both streams pass through
 * RxSchedulers.compose() before binding. The two subscribers differ only in response type and hold
 * nothing beyond the callback.
 */
package com.quavitec.ag.a03.activity.mvp.presenter

import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragment
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.data.request.QueryRedPackageStatusRequest
import com.quavitec.ag.a03.data.request.RelsoveRedPackageRequest
import com.quavitec.ag.a03.data.response.QueryRedPackageStatusResponse
import com.quavitec.ag.a03.data.response.ResolveRedPackageResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers

/**
 *红包
 */
class RedPackageApi : ApiPresenter {
    /**
     * Takes an RxFragment rather than an activity. A status check started from a fragment stops
     * delivering when that fragment is destroyed, even if its activity stays alive.
     */
    fun fetchRedPackageStatus(request: QueryRedPackageStatusRequest,
                              fragment: RxFragment,
                              mvpCallback: MvpView<QueryRedPackageStatusResponse>) {
        ApiClient.instance.frontService
                .queryRedPackageStatus(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(fragment, FragmentEvent.DESTROY)
                .subscribe(RedPackageStatusSubscriber(mvpCallback))
    }

    /**
     * This call is bound to the activity instead, so a resolve request keeps delivering after a
     * fragment that started it is gone, until the activity reaches DESTROY.
     */
    fun resolveRedPackage(request: RelsoveRedPackageRequest,
                          activity: RxAppCompatActivity,
                          mvpCallback: MvpView<ResolveRedPackageResponse>) {
        ApiClient.instance.frontService
                .resolveRedPackage(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(activity, ActivityEvent.DESTROY)
                .subscribe(ResolveRedPackageSubscriber(mvpCallback))
    }

    /**
     * Hides loading before every report. Business failures go to onFailure with the response, and
     * transport errors go to onError with the error model.
     */
    class RedPackageStatusSubscriber(private val mvpCallback: MvpView<QueryRedPackageStatusResponse>)
        : ApiSubscriber<QueryRedPackageStatusResponse>() {
        override fun businessFail(data: QueryRedPackageStatusResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        override fun businessSuccess(data: QueryRedPackageStatusResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        /**
         * The code argument is dropped; callers see only the ApiErrorModel.
         */
        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }

    }

    /**
     * Uses the same mapping as the status subscriber, with onFinish first: onFailure on business
     * failure, onSuccess on success and onError on errors.
     */
    class ResolveRedPackageSubscriber(private val mvpCallback: MvpView<ResolveRedPackageResponse>)
        : ApiSubscriber<ResolveRedPackageResponse>() {
        override fun businessFail(data: ResolveRedPackageResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        override fun businessSuccess(data: ResolveRedPackageResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        /**
         * As in the status subscriber, code is not passed on to the callback.
         */
        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }

    }
}
