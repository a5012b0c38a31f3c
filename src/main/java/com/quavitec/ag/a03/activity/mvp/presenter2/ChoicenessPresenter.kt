/*
 * The presenter sends each home request to the model with a viewCallback. The three fields hold
 * dialog state that is shared by resume, reset and requestPromoData. requestPromoData stores the
 * promo money and then calls resume itself, so the first dialog can appear without waiting for the
 * screen's next resume. Every path of requestHomeBest ends with finishRefresh, true or false, so
 * the refresh indicator stops whatever the outcome.
 */
package com.quavitec.ag.a03.activity.mvp.presenter2

import com.quavitec.ag.a03.activity.mvp.presenter.HomeDataPresenter
import com.quavitec.ag.a03.data.request.GetOnlineNumRequest
import com.quavitec.ag.a03.data.request.HomeBestRequest
import com.quavitec.ag.a03.data.request.InGameRequest
import com.quavitec.ag.a03.data.request.PromoDataRequest
import com.quavitec.ag.a03.data.response.GetOnlineNumResponse
import com.quavitec.ag.a03.data.response.HomeBestResponse
import com.quavitec.ag.a03.data.response.InGameResponse
import com.quavitec.ag.a03.data.response.PromoDataResponse
import com.quavitec.ag.app.activity.mvp.callback.ChoicenessView

/**
 * The home ("精选") tab: home data, online count, promo money and game entry. After a full load
 * ([reset]), [resume] offers the promo dialog once when promo money came in, and the VIP dialog once
 * after that.
 */
class ChoicenessPresenter : BasePresenter<ChoicenessView, HomeDataPresenter>() {

    /**
     * This is the last value from requestPromoData. While it is null or empty, resume offers no
     * dialog.
     */
    private var promoMoney: String? = null
    private var promoDialogShown = false
    private var vipDialogShown = false

    fun reset() {
        promoMoney = null
        promoDialogShown = false
        vipDialogShown = false
    }

    /**
     * Each call updates the bottom view. Once there is promo money, the dialogs are offered in
     * turn: the promo data arrives and resume shows the promo dialog, the next resume shows the
     * VIP dialog, and later calls show nothing until reset.
     */
    fun resume() {
        val v = view ?: return
        v.updateBottomViewVisibility()
        if (promoMoney.isNullOrEmpty()) return
        if (!promoDialogShown) {
            promoDialogShown = true
            v.showPromoDialog()
        } else if (!vipDialogShown) {
            vipDialogShown = true
            v.showVipDialog()
        }
    }

    fun requestHomeBest(request: HomeBestRequest) {
        val v = view ?: return
        model?.loadHomeBest(request, v.rxActivity, viewCallback<ChoicenessView, HomeBestResponse>({ it, data ->
            val body = data.body
            // A null body still ends the refresh as a success; nothing is shown.
            if (body != null) {
                // Each section is updated only when its list is present, so a null list leaves
                // that section as it was.
                body.banners?.let { list -> it.showBanners(list) }
                body.hotGames?.let { list -> it.showHotGames(list); it.bindHotGames(list) }
                body.topPlayers?.let { list -> it.showTopPlayers(list) }
                it.showWithdrawInfo(body.withdrawTime, body.withdrawNumber)
            }
            it.finishRefresh(true)
        }, { it, data ->
            it.showHomeBestError(data)
            it.finishRefresh(false)
        }, { it, e ->
            it.showToast(e.message)
            it.finishRefresh(false)
        }))
    }

    fun requestOnlineNum(request: GetOnlineNumRequest) {
        val v = view ?: return
        model?.loadOnlineNum(request, v.rxActivity, viewCallback<ChoicenessView, GetOnlineNumResponse>(
            { it, data -> if ((data.body?.onlineNum ?: 0) > 0) it.showOnlineNumTips(data) else it.hideOnlineNumTips() },
            { it, _ -> it.hideOnlineNumTips() }, { it, _ -> it.hideOnlineNumTips() }))
    }

    fun requestPromoData(request: PromoDataRequest) {
        val v = view ?: return
        model?.loadPromoData(request, v.rxActivity, viewCallback<ChoicenessView, PromoDataResponse>(
            { it, data ->
                promoMoney = data.body?.promoMoney
                it.showPromoMoney(promoMoney)
                resume()
            }, { _, _ -> }, { _, _ -> }))
    }

    /** Asks for the game's address and opens it; an address with a query gets the web-app flag. */
    fun requestInGame(request: InGameRequest) {
        val v = view ?: return
        v.showLoading()
        model?.loadInGame(request, v.rxActivity, viewCallback<ChoicenessView, InGameResponse>({ it, data ->
            val url = data.body?.url
            // For example, "game?id=5" goes to openWebGame and "game" goes to openGameUrl; a null
            // url also goes to openGameUrl.
            if (url != null && url.contains("?")) it.openWebGame(url) else it.openGameUrl(url)
        }, { it, data -> it.showInGameError(data) }))
    }
}
