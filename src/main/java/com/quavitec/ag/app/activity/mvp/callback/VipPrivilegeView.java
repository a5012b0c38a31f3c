/*
 * One VipPremiumsReponse type feeds three calls (level info, bet progress and its error), and
 * XMRateResponse has a result and error pair. Balance, promotion status, travel and visit each
 * have a single method with no error counterpart.
 */
package com.quavitec.ag.app.activity.mvp.callback;

import com.quavitec.ag.a03.data.response.GetBalanceResponse;
import com.quavitec.ag.a03.data.response.PromotionsStatusResponse;
import com.quavitec.ag.a03.data.response.TravelResponse;
import com.quavitec.ag.a03.data.response.VipPremiumsReponse;
import com.quavitec.ag.a03.data.response.VipVisitResponse;
import com.quavitec.ag.a03.data.response.XMRateResponse;

/** The VIP privilege page as its presenter sees it. */
public interface VipPrivilegeView extends BaseView {
    /**
     * Takes the same response type as showBetProgress, so one response can feed both.
     */
    void showLevelInfo(VipPremiumsReponse data);

    void showBetProgress(VipPremiumsReponse data);

    void showPremiumsError(VipPremiumsReponse data);

    void showXmRates(XMRateResponse data);

    void showXmRateError(XMRateResponse data);

    void showBalance(GetBalanceResponse data);

    void showPromotionStatus(PromotionsStatusResponse data);

    void showTravelResult(TravelResponse data);

    void showVisitResult(VipVisitResponse data);

    void setRefreshEnabled(boolean enabled);

    void updateBottomVisibility();
}
