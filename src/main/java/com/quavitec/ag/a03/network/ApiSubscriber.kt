package com.quavitec.ag.a03.network

import com.quavitec.ag.a03.data.response.BaseResponseObject
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer of a server call without a loading view. An answer whose `head.errCode` is
 * [ApiClient.SUCCESS_CODE] goes to [businessSuccess], any other answer (or one without a head) to
 * [businessFail]; a call that got no answer (no network, timeout, HTTP error, unreadable answer)
 * goes to [failure] with its [ApiErrorModel].
 */
abstract class ApiSubscriber<T : BaseResponseObject?> : Observer<T> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {
        if (ApiClient.SUCCESS_CODE == t?.head?.errCode) businessSuccess(t) else businessFail(t)
    }

    override fun onError(e: Throwable) {
        val model = ApiErrorModel.from(e)
        failure(model.code, model)
    }

    override fun onComplete() {}

    abstract fun businessSuccess(data: T)

    abstract fun businessFail(data: T)

    abstract fun failure(code: Int, apiErrorModel: ApiErrorModel)
}
