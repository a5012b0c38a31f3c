/*
 * Queries by login name through ApiClient's service and delivers the outcome to an MvpView.
 * fetchByLoginName applies RxSchedulers.compose() and ties the stream to the activity until
 * DESTROY. It then subscribes a new LoginNameSubscriber that holds the callback and no other
 * state.
 */
package com.quavitec.ag.a03.activity.mvp.presenter

import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.data.request.GetByLoginNameRequest
import com.quavitec.ag.a03.data.response.GetByLoginNameResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers

/**
 * 根据登录名查询
 */
class LoginNameApi : ApiPresenter {
    fun fetchByLoginName(request: GetByLoginNameRequest,
                         activity: RxAppCompatActivity,
                         mvpCallback: MvpView<GetByLoginNameResponse>) {
        // Once the activity reaches DESTROY, the lifecycle binding ends the stream, so the
        // subscriber's business and failure callbacks are not reached for a destroyed screen.
        ApiClient.instance
                .service.getByLoginName(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(activity, ActivityEvent.DESTROY)
                .subscribe(LoginNameSubscriber(mvpCallback))
    }

    /**
     * Clears loading on every path, then reports onFailure or onSuccess with the response, or onError
     * with the error model.
     */
    class LoginNameSubscriber(private val mvpCallback: MvpView<GetByLoginNameResponse>)
        : ApiSubscriber<GetByLoginNameResponse>() {
        override fun businessFail(data: GetByLoginNameResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        override fun businessSuccess(data: GetByLoginNameResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        /**
         * The numeric code is ignored; only the error model is passed to onError.
         */
        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }

    }
}
