package com.quavitec.ag.a03.network

import android.app.Activity
import com.quavitec.ag.a03.data.response.BaseResponseObject
import io.reactivex.disposables.Disposable

/**
 * [ApiSubscriber] of a call made from a screen: while the call runs, the [LoadingHelper] spinner
 * shows over [activity] (unless [showLoading] is false); it goes away before any callback runs.
 */
abstract class ApiObserver<T : BaseResponseObject?> @JvmOverloads constructor(
    private val activity: Activity?,
    private val showLoading: Boolean = true
) : ApiSubscriber<T>() {

    override fun onSubscribe(d: Disposable) {
        if (showLoading) LoadingHelper.show(activity)
    }

    override fun onNext(t: T) {
        hideLoading()
        super.onNext(t)
    }

    override fun onError(e: Throwable) {
        hideLoading()
        super.onError(e)
    }

    private fun hideLoading() {
        if (showLoading) LoadingHelper.dismiss()
    }
}
