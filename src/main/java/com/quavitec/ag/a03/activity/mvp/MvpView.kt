package com.quavitec.ag.a03.activity.mvp

import com.quavitec.ag.a03.network.ApiErrorModel

/**
 * Contract typed by the view it attaches and detaches; API errors arrive through handleEvent.
 */
interface MvpView<T> {

    fun initialize()
    fun handleEvent(error: ApiErrorModel)
    fun attachView(view: T)
    fun detachView(view: T)

}
