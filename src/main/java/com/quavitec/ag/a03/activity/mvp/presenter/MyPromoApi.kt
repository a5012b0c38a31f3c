/*
 * Fetches the user's promotions from ApiClient's frontService rather than its main service. The
 * result goes to an MvpView through MyPromoSubscriber, which calls onFinish before onFailure,
 * onSuccess or onError.
 */
package com.quavitec.ag.a03.activity.mvp.presenter

import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.data.request.MyPromoRequest
import com.quavitec.ag.a03.data.response.MyPromoResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers

/**
 *我的优惠
 */
class MyPromoApi : ApiPresenter {

    fun fetchMyPromo(requst: MyPromoRequest,
                     activity: RxAppCompatActivity,
                     mvpCallback: MvpView<MyPromoResponse>) {
        // Here the lifecycle binding is applied before RxSchedulers.compose(), the reverse of the
        // order in most fetch methods of this package. Both stages still run before the subscriber
        // is attached.
        ApiClient.instance
                .frontService.myPromo(requst)
                .bindUntilEvent(activity, ActivityEvent.DESTROY)
                .compose(RxSchedulers.compose())
                .subscribe(MyPromoSubscriber(mvpCallback))
    }


    class MyPromoSubscriber(private val mvpCallback: MvpView<MyPromoResponse>)
        : ApiSubscriber<MyPromoResponse>() {
        override fun businessFail(data: MyPromoResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        override fun businessSuccess(data: MyPromoResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        /**
         * The code argument is not forwarded to the callback; only apiErrorModel reaches onError.
         */
        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }

    }
}
