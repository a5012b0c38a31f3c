package com.quavitec.ag.app.activity.mvp.callback;

import android.content.Context;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * What every MVP screen (BaseMvpActivity, BaseMvpFragment) offers its presenter: the host activity
 * for lifecycle binding, a context, the loading indicator and toasts.
 */
public interface BaseView {
    RxAppCompatActivity getRxActivity();

    Context getContext();

    void showLoading();

    void hideLoading();

    void showToast(String message);
}
