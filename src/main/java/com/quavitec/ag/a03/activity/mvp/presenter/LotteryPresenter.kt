/*
 * Requests a lottery game URL and QGggl data through ApiClient.instance.service and hands each
 * result to the caller's MvpView. Both methods apply RxSchedulers.compose(), bind to
 * FragmentEvent.DESTROY, and then subscribe a nested observer. That observer calls onFinish, then
 * one of onSuccess, onFailure or onError. The methods keep no state between calls.
 */
package com.quavitec.ag.a03.activity.mvp.presenter

import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxFragment
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.data.request.BizCodeCommonRequest
import com.quavitec.ag.a03.data.request.LotteryGameUrlRequest
import com.quavitec.ag.a03.data.response.LotteryGameUrlResponse
import com.quavitec.ag.a03.data.response.QGgglResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers

/**
 * Lifetimes here follow a fragment: the calls take an RxFragment, and bindings use
 * FragmentEvent.
 */
class LotteryPresenter : ApiPresenter {

    /**
     * Binding to the fragment means the request ends when this fragment is destroyed, even while
     * its activity lives on.
     */
    fun loadLotteryGameUrl(request: LotteryGameUrlRequest, fragment: RxFragment, mvpCallback: MvpView<LotteryGameUrlResponse>) {
        val observable = ApiClient.instance.service
            .getLotteryGameUrl(request)
            .compose(RxSchedulers.compose())
        // Nothing is returned to the caller, so the DESTROY binding is the only thing that ends
        // the request early.
        observable.bindUntilEvent(fragment,FragmentEvent.DESTROY)
            .subscribe(LotteryGameUrlObserver(mvpCallback))
    }

    /**
     * onFinish runs before every delivery, whether success, business failure or error. The error code is
     * dropped and only apiErrorModel is shown.
     */
    class LotteryGameUrlObserver(private val mvpCallback: MvpView<LotteryGameUrlResponse>) : ApiSubscriber<LotteryGameUrlResponse>() {

        override fun businessSuccess(data: LotteryGameUrlResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        /**
         * A business failure delivers the full LotteryGameUrlResponse to onFailure, not an
         * ApiErrorModel.
         */
        override fun businessFail(data: LotteryGameUrlResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }
    }

    /**
     * 加载QGggl数据
     */
    fun loadQGgglInfo(request: BizCodeCommonRequest, fragment: RxFragment, mvpCallback: MvpView<QGgglResponse>) {
        // Takes the shared BizCodeCommonRequest; otherwise the chain is the same as
        // loadLotteryGameUrl.
        val observable= ApiClient.instance.service
                .getQGggl(request)
                .compose(RxSchedulers.compose())
        observable.bindUntilEvent(fragment,FragmentEvent.DESTROY)
            .subscribe(QGgglObserver(mvpCallback))
    }

    /**
     * Same contract as LotteryGameUrlObserver: onFinish first, then onSuccess, onFailure or
     * onError.
     */
    class QGgglObserver(private val mvpCallback: MvpView<QGgglResponse>) : ApiSubscriber<QGgglResponse>() {

        override fun businessSuccess(data: QGgglResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        override fun businessFail(data: QGgglResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        /**
         * Reached without a QGgglResponse, so here the view receives only an error model.
         */
        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }
    }

}
