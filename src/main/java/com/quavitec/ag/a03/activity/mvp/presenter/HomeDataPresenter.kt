/*
 * Fetches four kinds of data and passes each result to the MvpView the caller supplies.
 * loadHomeBest and loadPromoData go through ApiClient.instance.homeService; loadInGame and
 * loadOnlineNum go through ApiClient.instance.service. Each method binds the request observable to
 * ActivityEvent.DESTROY, applies RxSchedulers.compose(), and then subscribes a nested observer for
 * that response type. The observers keep one order: onFinish, then exactly one of onSuccess,
 * onFailure or onError. The load methods touch no fields, so several requests can run at once,
 * each with its own observer.
 */
package com.quavitec.ag.a03.activity.mvp.presenter

import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.data.request.GetOnlineNumRequest
import com.quavitec.ag.a03.data.request.HomeBestRequest
import com.quavitec.ag.a03.data.request.InGameRequest
import com.quavitec.ag.a03.data.request.PromoDataRequest
import com.quavitec.ag.a03.data.response.GetOnlineNumResponse
import com.quavitec.ag.a03.data.response.HomeBestResponse
import com.quavitec.ag.a03.data.response.InGameResponse
import com.quavitec.ag.a03.data.response.PromoDataResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers

class HomeDataPresenter : ApiPresenter {

    private var requestTag: String = ""

    /**
     * 加载首页最佳数据
     */
    fun loadHomeBest(request: HomeBestRequest, activity: RxAppCompatActivity, mvpCallback: MvpView<HomeBestResponse>) {
        // Here bindUntilEvent comes before compose, the reverse order of ChannelPresenter and
        // LotteryPresenter. The stream still ends when the activity emits DESTROY.
        ApiClient.instance.homeService
            .getHomeBest(request)
            .bindUntilEvent(activity,ActivityEvent.DESTROY)
            .compose(RxSchedulers.compose())
            .subscribe(HomeBestObserver(mvpCallback))
    }

    /**
     * Every outcome calls onFinish before delivering, so loading ends whether the result is a
     * success, a business failure or an error. The numeric code is not passed on; the view sees only
     * apiErrorModel.
     */
    class HomeBestObserver(private val mvpCallback: MvpView<HomeBestResponse>) : ApiSubscriber<HomeBestResponse>() {

        override fun businessSuccess(data: HomeBestResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        /**
         * A business failure passes the whole HomeBestResponse to onFailure, so the view can read
         * the server's reply from a failed call.
         */
        override fun businessFail(data: HomeBestResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }
    }

    /**
     * Same chain as loadHomeBest, but it goes through ApiClient.instance.service rather than
     * homeService.
     */
    fun loadInGame(request: InGameRequest, activity: RxAppCompatActivity, mvpCallback: MvpView<InGameResponse>) {
        ApiClient.instance.service
            .inGame(request)
            .bindUntilEvent(activity,ActivityEvent.DESTROY)
            .compose(RxSchedulers.compose())
            .subscribe(InGameObserver(mvpCallback))
    }

    /**
     * Same contract as HomeBestObserver: onFinish first, then onSuccess, onFailure or onError.
     */
    class InGameObserver(private val mvpCallback: MvpView<InGameResponse>) : ApiSubscriber<InGameResponse>() {

        override fun businessSuccess(data: InGameResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        override fun businessFail(data: InGameResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }
    }

    /**
     * 加載在綫人數
     */
    fun loadOnlineNum(request: GetOnlineNumRequest, activity: RxAppCompatActivity, mvpCallback: MvpView<GetOnlineNumResponse>) {
        // Also uses ApiClient.instance.service, with binding and scheduling in the same order as
        // loadHomeBest.
        ApiClient.instance.service
            .getOnlineNum(request)
            .bindUntilEvent(activity,ActivityEvent.DESTROY)
            .compose(RxSchedulers.compose())
            .subscribe(OnlineNumObserver(mvpCallback))
    }

    /**
     * Forwards outcomes like HomeBestObserver: onFinish always comes first, then one result
     * callback.
     */
    class OnlineNumObserver(private val mvpCallback: MvpView<GetOnlineNumResponse>) : ApiSubscriber<GetOnlineNumResponse>() {

        override fun businessSuccess(data: GetOnlineNumResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        override fun businessFail(data: GetOnlineNumResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        /**
         * Reached without a response body, so onError is the only callback here that carries no
         * GetOnlineNumResponse.
         */
        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }
    }

    /**
     * 加载优惠数据
     */
    fun loadPromoData(request: PromoDataRequest, activity: RxAppCompatActivity, mvpCallback: MvpView<PromoDataResponse>) {
        // Uses homeService, like loadHomeBest. Nothing is returned, so the caller cannot cancel
        // the request; only the DESTROY binding ends it.
        ApiClient.instance.homeService
            .getPromoData(request)
            .bindUntilEvent(activity,ActivityEvent.DESTROY)
            .compose(RxSchedulers.compose())
            .subscribe(PromoDataObserver(mvpCallback))
    }

    /**
     * Same forwarding order as the other observers here. Changing it would let the view handle a
     * PromoDataResponse before onFinish runs.
     */
    class PromoDataObserver(private val mvpCallback: MvpView<PromoDataResponse>) : ApiSubscriber<PromoDataResponse>() {

        override fun businessSuccess(data: PromoDataResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        override fun businessFail(data: PromoDataResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }
    }

}
