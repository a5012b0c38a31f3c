/*
 * The limit is fetched and changed through the model, and viewCallback routes the answers to
 * ChangeLimitView while it is attached.
 */
package com.quavitec.ag.a03.activity.mvp.presenter2

import com.quavitec.ag.a03.activity.mvp.presenter.ChangeLimitModel
import com.quavitec.ag.a03.data.request.ModifyLimitRedRequest
import com.quavitec.ag.a03.data.request.RedLimitedRequest
import com.quavitec.ag.a03.data.response.ModifyLimitRedResponse
import com.quavitec.ag.a03.data.response.RedLimitedResponse
import com.quavitec.ag.app.activity.mvp.callback.ChangeLimitView

/** Bet limit screen: shows the current limit and sends the chosen one. */
class ChangeLimitPresenter : BasePresenter<ChangeLimitView, ChangeLimitModel>() {

    fun getLimitRed(request: RedLimitedRequest) {
        val v = view ?: return
        // On failure the head's errMsg is shown; if the head or the message is null, an empty
        // string is shown.
        model?.fetchLimitRed(request, v.rxActivity, viewCallback<ChangeLimitView, RedLimitedResponse>(
            { it, data -> it.showRedLimit(data) }, { it, data -> it.showToast(data.head?.errMsg ?: "") }))
    }

    fun modifyLimitRed(request: ModifyLimitRedRequest) {
        val v = view ?: return
        // The loading indicator appears only for the change, and viewCallback's onFinish hides it.
        v.showLoading()
        model?.modifyLimitRed(request, v.rxActivity, viewCallback<ChangeLimitView, ModifyLimitRedResponse>(
            { it, data -> it.showModifyResult(data) }, { it, data -> it.showModifyError(data) }))
    }
}
