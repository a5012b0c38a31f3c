/*
 * Loads the user's promotions through the model and passes the result to a MyPromoView, showing
 * loading before the request and hiding it when the request finishes.
 */
package com.quavitec.ag.a03.activity.mvp.presenter2

import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.app.activity.mvp.callback.MyPromoView
import com.quavitec.ag.a03.activity.mvp.presenter.MyPromoApi
import com.quavitec.ag.a03.data.request.MyPromoRequest
import com.quavitec.ag.a03.data.response.MyPromoResponse
import com.quavitec.ag.a03.network.ApiErrorModel

public class PromoPresenter : BasePresenter<MyPromoView, MyPromoApi>() {

    /**
     * With no attached view, nothing happens, not even the loading indicator.
     */
    fun queryPromo(request: MyPromoRequest){
        if (!isViewAttached()) {
            return
        }

        // Paired with hideLoading in onFinish.
        getView()?.showLoading()

        // Each callback rechecks attachment, because the response may arrive after the view is
        // gone.
        getModel()?.fetchMyPromo(request, getView()!!.getRxActivity(), object : MvpView<MyPromoResponse> {
            override fun onSuccess(data: MyPromoResponse) {
                if (!isViewAttached()) return

                // The view is notified of success first, then the header is built, then the
                // promotions are rendered.
                getView()?.onLoadSuccess(data)
                // the top promotion's header exists before renderPromo's tab fills it
                getView()?.initHeaderView()
                getView()?.renderPromo(data)
            }

            override fun onFailure(data: MyPromoResponse) {
                if (!isViewAttached()) return

                getView()?.onRequestError(data)
            }

            override fun onError(model: ApiErrorModel) {
                if (!isViewAttached()) return
                // Transport errors appear only as a toast with the error model's message.
                getView()?.showToast(model.message)
            }

            override fun onFinish() {
                if(!isViewAttached()) return
                getView()?.hideLoading()
            }
        })
    }

}
