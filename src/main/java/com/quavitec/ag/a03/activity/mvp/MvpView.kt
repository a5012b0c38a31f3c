package com.quavitec.ag.a03.activity.mvp

import com.quavitec.ag.a03.network.ApiErrorModel

/**
 * Result callback of a server call made by a presenter: [onSuccess] with a successful answer,
 * [onFailure] with an answer whose head carries a business error, [onError] when no answer came,
 * and [onFinish] once the call is over (loading views are hidden there).
 */
interface MvpView<T> {

    fun onSuccess(data: T)
    fun onFailure(data: T)
    fun onError(apiErrorModel: ApiErrorModel)
    fun onFinish() {}

}
