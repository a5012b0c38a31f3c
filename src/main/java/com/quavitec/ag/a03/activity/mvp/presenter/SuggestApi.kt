/*
 * Sends a suggestion request through ApiClient's service and reports the outcome to an MvpView
 * through SuggestSubscriber. That subscriber calls onFinish before onFailure, onSuccess or
 * onError.
 */
package com.quavitec.ag.a03.activity.mvp.presenter

import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.data.request.SuggestRequest
import com.quavitec.ag.a03.data.response.SuggestionResponse
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers

/**
 * 意见反馈
 */
class SuggestApi : ApiPresenter {
    fun fetchSuggestions(request: SuggestRequest,
                         activity: RxAppCompatActivity,
                         mvpCallback: MvpView<SuggestionResponse>) {
        // Uses safeSubscribe instead of subscribe. It wraps the subscriber so that an exception
        // thrown from one of its callbacks is routed through RxJava's error handling rather than
        // propagating out of the emitting code.
        ApiClient.instance
                .service.suggest(request)
                .compose(RxSchedulers.compose())
                .bindUntilEvent(activity, ActivityEvent.DESTROY)
                .safeSubscribe(SuggestSubscriber(mvpCallback))
    }

    class SuggestSubscriber(private val mvpCallback: MvpView<SuggestionResponse>)
        : ApiSubscriber<SuggestionResponse>() {
        override fun businessFail(data: SuggestionResponse) {
            mvpCallback.onFinish()
            mvpCallback.onFailure(data)
        }

        override fun businessSuccess(data: SuggestionResponse) {
            mvpCallback.onFinish()
            mvpCallback.onSuccess(data)
        }

        /**
         * Only the error model is forwarded; the numeric code is not used.
         */
        override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
            mvpCallback.onFinish()
            mvpCallback.onError(apiErrorModel)
        }

    }
}
