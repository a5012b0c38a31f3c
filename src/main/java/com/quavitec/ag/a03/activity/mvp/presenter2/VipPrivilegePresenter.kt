/*
 * The presenter loads four independent data sets: level, rates, balance and offer states. Each
 * load has its own viewCallback, and the loads can run in any order. The submit methods show
 * loading, and viewCallback's onFinish hides it; results appear as a result view or as the head's
 * errMsg in a toast. A successful submitPromotion starts fresh status and balance loads, and these
 * use their own callbacks and check the view again.
 */
package com.quavitec.ag.a03.activity.mvp.presenter2

import com.quavitec.ag.a03.activity.mvp.presenter.VipPrivilegeModel
import com.quavitec.ag.a03.data.request.GetBalanceRequest
import com.quavitec.ag.a03.data.request.PromotionsRequest
import com.quavitec.ag.a03.data.request.PromotionsStatusRequest
import com.quavitec.ag.a03.data.request.TravelRequest
import com.quavitec.ag.a03.data.request.VipPremiumsRequest
import com.quavitec.ag.a03.data.request.VipVisitRequest
import com.quavitec.ag.a03.data.request.XMRateRequest
import com.quavitec.ag.a03.data.response.BaseResponseObject
import com.quavitec.ag.a03.data.response.GetBalanceResponse
import com.quavitec.ag.a03.data.response.PromotionsStatusResponse
import com.quavitec.ag.a03.data.response.TravelResponse
import com.quavitec.ag.a03.data.response.VipPremiumsReponse
import com.quavitec.ag.a03.data.response.VipVisitResponse
import com.quavitec.ag.a03.data.response.XMRateResponse
import com.quavitec.ag.app.activity.mvp.callback.VipPrivilegeView

/** VIP privilege page: loads level, rates, balance and offer states; sends offer and sign-up requests. */
class VipPrivilegePresenter : BasePresenter<VipPrivilegeView, VipPrivilegeModel>() {

    fun loadVipPremiums(request: VipPremiumsRequest) {
        val v = view ?: return
        // One answer drives three view updates; bottom visibility is updated after the level and
        // progress.
        model?.fetchVipPremiums(request, v.rxActivity, viewCallback<VipPrivilegeView, VipPremiumsReponse>(
            { it, data -> it.showLevelInfo(data); it.showBetProgress(data); it.updateBottomVisibility() },
            { it, data -> it.showPremiumsError(data) }))
    }

    fun loadXmRate(request: XMRateRequest) {
        val v = view ?: return
        model?.fetchXmRate(request, v.rxActivity, viewCallback<VipPrivilegeView, XMRateResponse>(
            { it, data -> it.showXmRates(data) }, { it, data -> it.showXmRateError(data) }))
    }

    fun loadBalance(request: GetBalanceRequest) {
        val v = view ?: return
        // Empty failure and error lambdas replace the default toast, so balance problems are
        // silent.
        model?.fetchBalance(request, v.rxActivity, viewCallback<VipPrivilegeView, GetBalanceResponse>(
            { it, data -> it.showBalance(data) }, { _, _ -> }, { _, _ -> }))
    }

    fun loadPromotionsStatus(request: PromotionsStatusRequest) {
        val v = view ?: return
        // Refresh is enabled again on success and on failure. On error only the default toast
        // runs, and refresh stays as it was.
        model?.fetchPromotionsStatus(request, v.rxActivity, viewCallback<VipPrivilegeView, PromotionsStatusResponse>(
            { it, data -> it.showPromotionStatus(data); it.setRefreshEnabled(true) },
            { it, _ -> it.setRefreshEnabled(true) }))
    }

    /** Applies for a VIP offer; on success the offer states are loaded again. */
    fun submitPromotion(request: PromotionsRequest) {
        val v = view ?: return
        v.showLoading()
        model?.applyPromotion(request, v.rxActivity, viewCallback<VipPrivilegeView, BaseResponseObject>(
            { it, data ->
                it.showToast(data.head?.errMsg ?: "")
                // These are new default requests, not the caller's. They run without a loading
                // indicator, because this call's onFinish hides the one shown above.
                loadPromotionsStatus(PromotionsStatusRequest())
                loadBalance(GetBalanceRequest())
            },
            { it, data -> it.showToast(data.head?.errMsg ?: "") }))
    }

    /**
     * On failure the head's errMsg is shown in a toast, or an empty string if it is missing.
     * submitVisit works the same way.
     */
    fun submitTravel(request: TravelRequest) {
        val v = view ?: return
        v.showLoading()
        model?.applyTravel(request, v.rxActivity, viewCallback<VipPrivilegeView, TravelResponse>(
            { it, data -> it.showTravelResult(data) }, { it, data -> it.showToast(data.head?.errMsg ?: "") }))
    }

    fun submitVisit(request: VipVisitRequest) {
        val v = view ?: return
        v.showLoading()
        model?.applyVisit(request, v.rxActivity, viewCallback<VipPrivilegeView, VipVisitResponse>(
            { it, data -> it.showVisitResult(data) }, { it, data -> it.showToast(data.head?.errMsg ?: "") }))
    }
}
