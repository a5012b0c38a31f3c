@file:JvmName("a_2")

package com.trello.rxlifecycle2.c

import com.trello.rxlifecycle2.LifecycleProvider
import io.reactivex.Observable

/**
 * Binds this sequence to the given lifecycle provider until [event] occurs,
 * using [LifecycleProvider.bindUntilEvent].
 */
public fun <T, E> Observable<T>.a(
        provider: LifecycleProvider<E>,
        event: E): Observable<T> = compose(provider.bindUntilEvent(event))
