/*
 * Registers a username for a RegistView through UsernameRegisterApi, showing loading before the
 * call. Success hides loading and passes the response to onRegisterSuccess. Failure hides loading
 * and is split by head.errCode between a taken-name case and a generic failure. An ApiErrorModel
 * becomes a toast, and onFinish also hides loading.
 */
package com.quavitec.ag.a03.activity.mvp.presenter2

import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.app.activity.mvp.callback.RegistView
import com.quavitec.ag.a03.activity.mvp.presenter.UsernameRegisterApi
import com.quavitec.ag.a03.data.request.UsernameRegisterRequest
import com.quavitec.ag.a03.data.response.UserNameRegisterResponse
import com.quavitec.ag.a03.network.ApiErrorModel

class UsernameRegisterPresenter : BasePresenter<RegistView, UsernameRegisterApi>() {
    fun registerUsername(request: UsernameRegisterRequest) {
        if (!isViewAttached) return

        view?.showLoading()

        // The view's rxActivity is forced with !!, so calling without one throws before the
        // request starts.
        model?.registerUsername(request, view?.rxActivity!!, object : MvpView<UserNameRegisterResponse> {
            public override fun onSuccess(data: UserNameRegisterResponse) {
                if (!isViewAttached) return
                view?.hideLoading()
                view?.onRegisterSuccess(data)
            }

            public override fun onFailure(data: UserNameRegisterResponse) {
                if (!isViewAttached) return
                view?.hideLoading()

                // Error code WS_201713 goes to showUsernameTakenError so the view can handle that case
                // separately. Any other code gets the generic failure.
                when (data.head.errCode) {
                    "WS_201713" -> view?.showUsernameTakenError()
                    else -> {
                        view?.onRegisterFailure(data)
                    }
                }
            }

            // Unlike failure responses, errors never reach onRegisterFailure; only the toast
            // shows, and onFinish clears loading.
            public override fun onError(model: ApiErrorModel) {
                if (!isViewAttached) return
                view?.showToast(model.message)
            }

            override fun onFinish() {
                if (!isViewAttached) return
                view?.hideLoading()
            }
        })

    }
}
