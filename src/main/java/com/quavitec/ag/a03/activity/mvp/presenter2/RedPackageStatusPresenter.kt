/*
 * Resolves a red package like RedPackagePresenter, but without preparing or showing loading first,
 * and gates results on isSuccessful. A response reaches onResolveSuccess only if isSuccessful
 * holds, and reaches onResolveFailure only if it does not. Errors pass their message to
 * onResolveFailure, and onFinish hides loading; each callback returns early once the view is
 * detached.
 */
package com.quavitec.ag.a03.activity.mvp.presenter2

import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.app.activity.mvp.callback.RedPackageResolveView
import com.quavitec.ag.a03.activity.mvp.presenter.RedPackageApi
import com.quavitec.ag.a03.data.request.RelsoveRedPackageRequest
import com.quavitec.ag.a03.data.response.ResolveRedPackageResponse
import com.quavitec.ag.a03.network.ApiErrorModel

class RedPackageStatusPresenter : BasePresenter<RedPackageResolveView, RedPackageApi>() {
    fun resolveRedPackage(request: RelsoveRedPackageRequest) {
        if (!isViewAttached) return

        model?.resolveRedPackage(request, view?.rxActivity!!, object : MvpView<ResolveRedPackageResponse> {
            public override fun onSuccess(data: ResolveRedPackageResponse) {
                if (!isViewAttached) return

                // A response delivered to onSuccess that isSuccessful rejects is dropped without
                // any view callback.
                if (isSuccessful(data)) {
                    view?.onResolveSuccess(data)
                }
            }

            public override fun onFailure(data: ResolveRedPackageResponse) {
                if (!isViewAttached) return

                if (!isSuccessful(data)) {
                    view?.onResolveFailure(data)
                }
            }

            public override fun onError(model: ApiErrorModel) {
                if (!isViewAttached) return

                view?.onResolveFailure(model.message)
            }

            override fun onFinish() {
                if (!isViewAttached) return
                view?.hideLoading()
            }
        })
    }
}
