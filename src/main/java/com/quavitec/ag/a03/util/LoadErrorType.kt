package com.quavitec.ag.a03.util

/** Kinds of the full-page load error view (LoadErrorView.setErrorType(code)). */
enum class LoadErrorType(val code: Int) {
    DATA_EMPTY(1),
    GAME_DATA_EMPTY(2),
    NET_ERROR(3),
    TIME_OUT(4),
    NOT_FOUND(5),
    GO_RECHARGE(6)
}
