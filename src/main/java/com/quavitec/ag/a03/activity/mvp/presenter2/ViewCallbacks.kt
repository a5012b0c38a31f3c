package com.quavitec.ag.a03.activity.mvp.presenter2

import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.app.activity.mvp.callback.BaseView

/**
 * A result callback that reaches the presenter's view only while it is attached: [success] and
 * [fail] with the answer, a toast with the message when no answer came, hideLoading at the end.
 */
internal fun <V : BaseView, T> BasePresenter<V, *>.viewCallback(
    success: (V, T) -> Unit,
    fail: (V, T) -> Unit,
    error: (V, ApiErrorModel) -> Unit = { v, e -> v.showToast(e.message) }
): MvpView<T> = object : MvpView<T> {
    override fun onSuccess(data: T) { view?.let { success(it, data) } }
    override fun onFailure(data: T) { view?.let { fail(it, data) } }
    override fun onError(apiErrorModel: ApiErrorModel) { view?.let { error(it, apiErrorModel) } }
    override fun onFinish() { view?.hideLoading() }
}
