/*
 * Drives two lottery requests for a view bound to LotteryAgView: fetching a game URL and fetching
 * the QGggl game list through a LotteryPresenter model. Each request shows loading and hands an
 * MvpView callback, along with the caller's RxFragment, to the model. The callback routes
 * onSuccess, onFailure and onError to the view, and onFinish hides loading. Every entry point and
 * callback checks isViewAttached first, so nothing reaches a view that has gone before the
 * response arrives.
 */
package com.quavitec.ag.a03.activity.mvp.presenter2

import com.trello.rxlifecycle2.components.support.RxFragment
import com.quavitec.ag.a03.activity.mvp.MvpView
import com.quavitec.ag.a03.activity.mvp.presenter.LotteryPresenter
import com.quavitec.ag.app.activity.mvp.callback.LotteryAgView
import com.quavitec.ag.app.activity.mvp.callback.LotteryGameView
import com.quavitec.ag.a03.data.request.BizCodeCommonRequest
import com.quavitec.ag.a03.data.request.LotteryGameUrlRequest
import com.quavitec.ag.a03.data.response.LotteryGameUrlResponse
import com.quavitec.ag.a03.data.response.QGgglResponse
import com.quavitec.ag.a03.network.ApiErrorModel

class LotteryGamePresenter<V : LotteryAgView>(view: V, lotteryGameModel: LotteryPresenter) : BasePresenter<V, LotteryPresenter>() {
    fun requestLotteryGameUrl(rxFragment: RxFragment, request: LotteryGameUrlRequest) {
        if (!isViewAttached) {
            return
        }

        view?.showLoading()

        model?.loadLotteryGameUrl(request, rxFragment, object : MvpView<LotteryGameUrlResponse> {
            override fun onFinish() {
                if (!isViewAttached) {
                    return
                }
                view?.hideLoading()
            }

            public override fun onSuccess(data: LotteryGameUrlResponse) {
                if (!isViewAttached) {
                    return
                }
                view?.onGameUrlSuccess(data)
            }

            override fun onFailure(data: LotteryGameUrlResponse) {
                if (!isViewAttached) {
                    return
                }
                view?.onGameUrlError(data)
            }

            override fun onError(model: ApiErrorModel) {
                if (!isViewAttached) {
                    return
                }
                // Transport or API errors only show a toast; onGameUrlError is called only for
                // failure responses.
                view?.showToast(model.message)
            }
        })
    }

    fun requestBizCodeCommon(rxFragment: RxFragment, request: BizCodeCommonRequest) {
        if (!isViewAttached) {
            return
        }

        view?.showLoading()

        model?.loadQGgglInfo(request, rxFragment, object : MvpView<QGgglResponse> {
            // The list reaches the view only when it also implements LotteryGameView. A view that
            // is only a LotteryAgView gets no list callback, though onFinish still hides loading.
            public override fun onSuccess(data: QGgglResponse) {
                if (!isViewAttached) {
                    return
                }
                (view as? LotteryGameView)?.onGameListSuccess(data)
            }

            public override fun onFailure(data: QGgglResponse) {
                if (!isViewAttached) {
                    return
                }
                (view as? LotteryGameView)?.onGameListError(data)
            }

            public override fun onError(model: ApiErrorModel) {
                if (!isViewAttached) {
                    return
                }
                view?.showToast(model.message)
            }

            override fun onFinish() {
                if (!isViewAttached) {
                    return
                }
                view?.hideLoading()
            }
        })
    }

    /**
     * Runs during construction and attaches the view and model, so both request methods can reach
     * them as soon as the presenter exists.
     */
    init {
        attachView(view)
        setModel(lotteryGameModel)
    }
}
