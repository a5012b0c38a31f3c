package com.quavitec.ag.app.activity.mvp.callback;

import com.quavitec.ag.a03.data.response.QGgglResponse;

/** A lottery screen that also loads its game list from the server (the QG tab). */
public interface LotteryGameView extends LotteryAgView {
    void onGameListSuccess(QGgglResponse response);

    void onGameListError(QGgglResponse response);
}
