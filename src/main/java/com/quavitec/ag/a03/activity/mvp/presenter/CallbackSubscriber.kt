package com.quavitec.ag.a03.activity.mvp.presenter

import android.app.Activity
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiSubscriber
import com.quavitec.ag.a03.network.RxSchedulers
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import io.reactivex.Observable

/**
 * Hands the outcome of a call to an [MvpView]: onSuccess, onFailure (business error in the head) or
 * onError (no answer), each followed by onFinish.
 */
class CallbackSubscriber<T : BaseResponseObject>(private val callback: MvpView<T>) : ApiSubscriber<T>() {
    override fun businessSuccess(data: T) {
        callback.onSuccess(data)
        callback.onFinish()
    }

    override fun businessFail(data: T) {
        callback.onFailure(data)
        callback.onFinish()
    }

    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {
        callback.onError(apiErrorModel)
        callback.onFinish()
    }

    companion object {
        /** Runs [call] io→main, ends it with the activity (when it has a lifecycle) and reports to [callback]. */
        fun <T : BaseResponseObject> run(call: Observable<T>, activity: Activity?, callback: MvpView<T>) {
            var o = call.compose(RxSchedulers.compose())
            if (activity is RxAppCompatActivity) o = o.bindUntilEvent(activity, ActivityEvent.DESTROY)
            o.subscribe(CallbackSubscriber(callback))
        }
    }
}
