package com.quavitec.ag.app.activity.mvp.callback;

import com.quavitec.ag.a03.data.response.LotteryGameUrlResponse;

/** A lottery list screen that opens a game's address (the AG lottery tab). */
public interface LotteryAgView extends BaseView {
    void onGameUrlSuccess(LotteryGameUrlResponse response);

    void onGameUrlError(LotteryGameUrlResponse response);
}
