/*
 * Each method turns one request into a call on ApiClient's shared service and passes that call,
 * the activity and the MvpView callback to CallbackSubscriber.run, returning whatever run returns.
 * The model keeps no state, so its methods can be called in any order and can overlap.
 * VipPrivilegePresenter is the caller; it supplies the activity from its view and builds each
 * callback with viewCallback.
 */
package com.quavitec.ag.a03.activity.mvp.presenter

import android.app.Activity
import com.quavitec.ag.a03.activity.mvp.MvpView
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
import com.quavitec.ag.a03.network.ApiClient

/** VIP page calls: level progress, rebate rates, balance, VIP offers, travel and visit sign-ups. */
class VipPrivilegeModel : ApiPresenter {

    /**
     * The answer drives the level info, bet progress and bottom visibility in
     * VipPrivilegePresenter.loadVipPremiums.
     */
    fun fetchVipPremiums(request: VipPremiumsRequest, activity: Activity, callback: MvpView<VipPremiumsReponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.vipPremiums(request), activity, callback)

    /**
     * The answer fills the rebate rate table through showXmRates.
     */
    fun fetchXmRate(request: XMRateRequest, activity: Activity, callback: MvpView<XMRateResponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.xmRate(request), activity, callback)

    /**
     * Uses GetBalanceRequest; AccountDetailsPresenter's balance call uses a different model and
     * BalanceRequest.
     */
    fun fetchBalance(request: GetBalanceRequest, activity: Activity, callback: MvpView<GetBalanceResponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.getBalance(request), activity, callback)

    /**
     * VipPrivilegePresenter calls this again after a successful applyPromotion, so the offer
     * states shown stay current.
     */
    fun fetchPromotionsStatus(request: PromotionsStatusRequest, activity: Activity, callback: MvpView<PromotionsStatusResponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.promotionsStatus(request), activity, callback)

    /**
     * The answer is typed only as BaseResponseObject, so callers read nothing but its head, such
     * as errMsg.
     */
    fun applyPromotion(request: PromotionsRequest, activity: Activity, callback: MvpView<BaseResponseObject>) =
        CallbackSubscriber.run(ApiClient.instance.service.promotions(request), activity, callback)

    fun applyTravel(request: TravelRequest, activity: Activity, callback: MvpView<TravelResponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.travel(request), activity, callback)

    fun applyVisit(request: VipVisitRequest, activity: Activity, callback: MvpView<VipVisitResponse>) =
        CallbackSubscriber.run(ApiClient.instance.service.vipVisit(request), activity, callback)
}
