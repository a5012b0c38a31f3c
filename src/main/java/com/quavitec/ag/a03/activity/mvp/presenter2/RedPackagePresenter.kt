/*
 * Resolves a red package for a RedPackageResolveView through a RedPackageApi model, using the
 * view's rxActivity both for LoadingHelper.prepare and for the model call. Success and failure
 * responses hide loading and go to onResolveSuccess or onResolveFailure. An ApiErrorModel goes to
 * onResolveFailure with its message instead of a toast. Every step returns early once the view is
 * detached.
 */
package com.quavitec.ag.a03.activity.mvp.presenter2

import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.app.activity.mvp.callback.RedPackageResolveView
import com.quavitec.ag.a03.activity.mvp.presenter.RedPackageApi
import com.quavitec.ag.a03.data.request.RelsoveRedPackageRequest
import com.quavitec.ag.a03.data.response.ResolveRedPackageResponse
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.LoadingHelper

class RedPackagePresenter : BasePresenter<RedPackageResolveView, RedPackageApi>() {
    fun resolveRedPackage(request: RelsoveRedPackageRequest) {
        if (!isViewAttached) return

        // The !! throws if the view has no rxActivity, so the view must supply one before calling.
        LoadingHelper.prepare(view?.rxActivity!!)

        model?.resolveRedPackage(request, view?.rxActivity!!, object : MvpView<ResolveRedPackageResponse> {
            override fun onFinish() {
               if (!isViewAttached) return
                view?.hideLoading()
            }

            override fun onSuccess(data: ResolveRedPackageResponse) {
                if (!isViewAttached) return

                view?.hideLoading()
                view?.onResolveSuccess(data)
            }

            override fun onFailure(data: ResolveRedPackageResponse) {
                if (!isViewAttached) return

                view?.hideLoading()

                view?.onResolveFailure(data)
            }

            override fun onError(model: ApiErrorModel) {
                if (!isViewAttached) return

                view?.onResolveFailure(model.message)
            }
        })
    }
}
