/*
 * Submits a suggestion for a SuggestView through SuggestApi.fetchSuggestions, showing loading
 * before the call and hiding it in onFinish. Success and failure responses go to
 * showSuggestionResult and showSuggestionError, and an ApiErrorModel becomes a toast of its
 * message.
 */
package com.quavitec.ag.a03.activity.mvp.presenter2

import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.app.activity.mvp.callback.SuggestView
import com.quavitec.ag.a03.activity.mvp.presenter.SuggestApi
import com.quavitec.ag.a03.data.request.SuggestRequest
import com.quavitec.ag.a03.data.response.SuggestionResponse
import com.quavitec.ag.a03.network.ApiErrorModel

class SuggestPresenter : BasePresenter<SuggestView, SuggestApi>() {
    fun submitSuggestion(request: SuggestRequest) {
        if (!isViewAttached) return
        view?.showLoading()
        // The view's rxActivity must be non-null, or the !! throws before the request is made.
        model?.fetchSuggestions(request, view?.rxActivity!!, object : MvpView<SuggestionResponse> {
            public override fun onSuccess(data: SuggestionResponse) {
                if (!isViewAttached) return
                view?.showSuggestionResult(data)
            }

            public override fun onFailure(data: SuggestionResponse) {
                if (!isViewAttached) return
                view?.showSuggestionError(data)
            }

            // Each callback checks isViewAttached again because the response may arrive after the
            // view is gone.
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
