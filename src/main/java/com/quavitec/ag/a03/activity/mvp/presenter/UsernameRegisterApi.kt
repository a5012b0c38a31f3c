/*
 * Registers a player-chosen login name through ApiClient's service and reports the result to an
 * MvpView through UsernameRegisterSubscriber. registerUsername binds the request to the activity
 * until DESTROY and then applies RxSchedulers.compose(). Each call subscribes a new subscriber
 * that holds only the callback.
 */
package com.quavitec.ag.a03.activity.mvp.presenter

import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.data.request.UsernameRegisterRequest
import com.quavitec.ag.a03.data.response.UserNameRegisterResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers

/**
 *用户玩家自定义loginname
 */
class UsernameRegisterApi : ApiPresenter {
    fun registerUsername(request: UsernameRegisterRequest,
                         activity: RxAppCompatActivity,
                         mvpCallback: MvpView<UserNameRegisterResponse>) {
        // The lifecycle binding comes before the scheduler transformer here, as in the promo
        // fetch. A response that arrives after DESTROY is not delivered.
        ApiClient.instance
                .service.registerUsername(request)
                .bindUntilEvent(activity, ActivityEvent.DESTROY)
                .compose(RxSchedulers.compose())
                .subscribe(UsernameRegisterSubscriber(mvpCallback))
    }


    /**
     * Every outcome hides loading first, then reports onFailure, onSuccess or onError.
     */
    class UsernameRegisterSubscriber(private val mvpCallback: MvpView<UserNameRegisterResponse>)
        : ApiSubscriber<UserNameRegisterResponse>() {
        override fun businessFail(data: UserNameRegisterResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        override fun businessSuccess(data: UserNameRegisterResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        /**
         * The code argument is ignored; only apiErrorModel reaches onError, after onFinish has
         * run.
         */
        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }

    }
}
