/*
 * Callbacks a washing-code page uses to ask its host to show a popup or close.
 */
package com.quavitec.ag.a03.activity.listener

interface WashingCodeListener {

    fun showPopup()

    fun closePage()

}
