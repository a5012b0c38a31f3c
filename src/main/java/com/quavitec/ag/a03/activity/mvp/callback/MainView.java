/*
 * The main shell receives four server results through these methods: area limit, upgrade check,
 * new activity and auto-login, and none of them has an error method here.
 */
package com.quavitec.ag.a03.activity.mvp.callback;

import com.quavitec.ag.a03.data.response.AutoLoginResponse;
import com.quavitec.ag.a03.data.response.NewActiveResponse;
import com.quavitec.ag.a03.data.response.QueryAreaLimitResponse;
import com.quavitec.ag.a03.data.response.UpgradeResponse;
import com.quavitec.ag.app.activity.mvp.callback.BaseView;

/** The main shell as MainPresenter sees it. */
public interface MainView extends BaseView {
    void showAreaLimit(QueryAreaLimitResponse data);

    void showUpgrade(UpgradeResponse data);

    void showNewActivity(NewActiveResponse data);

    void onAutoLoginSuccess(AutoLoginResponse data);
}
