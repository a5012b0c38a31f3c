/*
 * Four server calls report here, balance, the BQBanks list, moving money to the game and back,
 * each through a success method and an error method.
 */
package com.quavitec.ag.a03.activity.mvp.callback;

import com.quavitec.ag.a03.data.response.BQBanksResponse;
import com.quavitec.ag.a03.data.response.BalanceResponse;
import com.quavitec.ag.a03.data.response.ToGameResponse;
import com.quavitec.ag.a03.data.response.ToLocalResponse;
import com.quavitec.ag.app.activity.mvp.callback.BaseView;

/** The account details screen as its presenter sees it. */
public interface AccountDetailsView extends BaseView {
    void showBalance(BalanceResponse data);

    void showBalanceError(BalanceResponse data);

    void showBanks(BQBanksResponse data);

    void showBanksError(BQBanksResponse data);

    /**
     * The two transfer successes carry no response, whereas each error method receives the
     * response to read the failure from.
     */
    void onToGameSuccess();

    void showToGameError(ToGameResponse data);

    void onToLocalSuccess();

    void showToLocalError(ToLocalResponse data);
}
