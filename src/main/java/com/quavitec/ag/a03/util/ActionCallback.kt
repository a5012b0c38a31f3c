package com.quavitec.ag.a03.util

/** A single action handed from one screen part to another (GameFragment gives the featured page the AG lobby entry). */
interface ActionCallback {
    fun onCalled()
}
