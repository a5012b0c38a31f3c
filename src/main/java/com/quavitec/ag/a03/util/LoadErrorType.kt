package com.quavitec.ag.a03.util

/** Kinds of the full-page load error view (LoadErrorView.setErrorType(code)). */
enum class LoadErrorType(val code: Int) {
    DATA_EMPTY(0),
    GAME_DATA_EMPTY(1),
    NET_ERROR(2),
    TIME_OUT(3),
    NOT_FOUND(4),
    GO_RECHARGE(5)
}
