/*
 * Sends four requests through ApiClient.instance.service and passes each result to the MvpView the
 * caller supplies. Every load method follows the same path: build the request observable, apply
 * RxSchedulers.compose(), bind it so it ends at the activity's ActivityEvent.DESTROY, then
 * subscribe a nested observer for that response type. Each observer turns the ApiSubscriber
 * outcomes into MvpView calls: onFinish first, then exactly one of onSuccess, onFailure or
 * onError. The presenter has no fields, so calls can overlap, each with its own observer and
 * callback.
 */
package com.quavitec.ag.a03.activity.mvp.presenter

import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.data.request.BizCodeCommonRequest
import com.quavitec.ag.a03.data.request.GetH5TicketRequest
import com.quavitec.ag.a03.data.response.GetH5TicketRequestResponse
import com.quavitec.ag.a03.data.response.QueryChannelListResponse
import com.quavitec.ag.a03.data.response.QueryLimitChannelRsponse
import com.quavitec.ag.a03.data.response.RegistSuccessAdvImgInfoRsponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers

class ChannelPresenter : ApiPresenter {

    /**
     * The request starts when it is subscribed. Nothing is returned, so the caller cannot cancel
     * it, and only the DESTROY binding below ends it.
     */
    fun loadChannelList(request: BizCodeCommonRequest, activity: RxAppCompatActivity, mvpCallback: MvpView<QueryChannelListResponse>) {
        val observable =ApiClient.instance.service
            .queryChannelList(request)
            .compose(RxSchedulers.compose())
        // The lifecycle binding is applied after the scheduling transformer. Once the activity
        // emits DESTROY the stream ends, and the observer gets no more results.
        observable.bindUntilEvent(activity,ActivityEvent.DESTROY)
            .subscribe(ChannelListObserver(mvpCallback))
    }

    /**
     * Maps the three ApiSubscriber outcomes onto MvpView. onFinish comes first in every branch, so
     * whatever the view does on finish has already run when it handles the result.
     */
    class ChannelListObserver(private val mvpCallback: MvpView<QueryChannelListResponse>) : ApiSubscriber<QueryChannelListResponse>() {

        override fun businessSuccess(data: QueryChannelListResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        /**
         * A business failure still carries a full response body. It goes to onFailure rather than
         * being turned into an ApiErrorModel.
         */
        override fun businessFail(data: QueryChannelListResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        /**
         * This branch has no response body. The numeric code is not passed on, and the view sees
         * only apiErrorModel.
         */
        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }
    }

    /**
     * 加载图片广告信息
     */
    fun loadAdvImgInfo(request: BizCodeCommonRequest, activity: RxAppCompatActivity, mvpCallback: MvpView<RegistSuccessAdvImgInfoRsponse>) {
        // Same pipeline as loadChannelList, calling getRegistSuccessAdvImgInfo.
        val observable = ApiClient.instance.service
            .getRegistSuccessAdvImgInfo(request)
            .compose(RxSchedulers.compose())
         observable.bindUntilEvent(activity,ActivityEvent.DESTROY)
            .subscribe(AdvImgInfoObserver(mvpCallback))
    }

    /**
     * Same contract as ChannelListObserver: onFinish first, then onSuccess, onFailure or
     * onError.
     */
    class AdvImgInfoObserver(private val mvpCallback: MvpView<RegistSuccessAdvImgInfoRsponse>) : ApiSubscriber<RegistSuccessAdvImgInfoRsponse>() {

        override fun businessSuccess(data: RegistSuccessAdvImgInfoRsponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        override fun businessFail(data: RegistSuccessAdvImgInfoRsponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }
    }

    /**
     * 有限渠道加载列表
     */
    fun loadLimitChannels(request: BizCodeCommonRequest, activity: RxAppCompatActivity, mvpCallback: MvpView<QueryLimitChannelRsponse>) {
        // Same pipeline again, calling queryLimitChannel and delivering a
        // QueryLimitChannelRsponse.
        val observable = ApiClient.instance.service
            .queryLimitChannel(request)
            .compose(RxSchedulers.compose())
        observable.bindUntilEvent(activity,ActivityEvent.DESTROY)
            .subscribe(LimitChannelObserver(mvpCallback))
    }

    /**
     * Forwards outcomes exactly as ChannelListObserver does, keeping onFinish ahead of the result
     * callback.
     */
    class LimitChannelObserver(private val mvpCallback: MvpView<QueryLimitChannelRsponse>) : ApiSubscriber<QueryLimitChannelRsponse>() {

        override fun businessSuccess(data: QueryLimitChannelRsponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        override fun businessFail(data: QueryLimitChannelRsponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }
    }

    /**
     * 加载H5票
     */
    fun loadH5Ticket(request: GetH5TicketRequest, activity: RxAppCompatActivity, mvpCallback: MvpView<GetH5TicketRequestResponse>) {
        // Only this method takes GetH5TicketRequest instead of BizCodeCommonRequest; otherwise the
        // chain is the same as loadChannelList.
        val observable = ApiClient.instance.service
            .getH5Ticket(request)
            .compose(RxSchedulers.compose())
       observable.bindUntilEvent(activity,ActivityEvent.DESTROY)
            .subscribe(H5TicketObserver(mvpCallback))
    }

    /**
     * Same forwarding as ChannelListObserver: a GetH5TicketRequestResponse reaches the view
     * through onSuccess or onFailure, and errors arrive through onError.
     */
    class H5TicketObserver(private val mvpCallback: MvpView<GetH5TicketRequestResponse>) : ApiSubscriber<GetH5TicketRequestResponse>() {

        override fun businessSuccess(data: GetH5TicketRequestResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        override fun businessFail(data: GetH5TicketRequestResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }
    }
}
