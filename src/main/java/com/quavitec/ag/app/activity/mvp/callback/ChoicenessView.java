/*
 * The home tab's presenter reports results through these calls: HomeBestResponse arrives split
 * into banners, hot games and top players, while failures come with the whole response object.
 */
package com.quavitec.ag.app.activity.mvp.callback;

import com.quavitec.ag.a03.data.BannerImageObj;
import com.quavitec.ag.a03.data.response.GetOnlineNumResponse;
import com.quavitec.ag.a03.data.response.HomeBestResponse;
import com.quavitec.ag.a03.data.response.InGameResponse;

import java.util.List;

/** The home ("精选") tab as its presenter sees it. */
public interface ChoicenessView extends BaseView {
    void showBanners(List<BannerImageObj> bannerImages);

    void showHotGames(List<HomeBestResponse.HotGameObj> hotGames);

    void bindHotGames(List<HomeBestResponse.HotGameObj> hotGames);

    void showTopPlayers(List<HomeBestResponse.TopPlayerObj> topPlayers);

    void showWithdrawInfo(String time, String number);

    void showPromoMoney(String money);

    void showOnlineNumTips(GetOnlineNumResponse data);

    void hideOnlineNumTips();

    /**
     * Error methods get the full response rather than a message, leaving the screen to read what
     * it shows from it.
     */
    void showHomeBestError(HomeBestResponse data);

    void showInGameError(InGameResponse data);

    void openWebGame(String url);

    void openGameUrl(String url);

    void showPromoDialog();

    void showVipDialog();

    void finishRefresh(boolean success);

    void updateBottomViewVisibility();
}
