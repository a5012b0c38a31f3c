package com.quavitec.ag.a03.network

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The one io→main transformer of the server calls: the request runs on io, results arrive on main. */
object RxSchedulers {
    @JvmStatic
    fun <T> compose(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
