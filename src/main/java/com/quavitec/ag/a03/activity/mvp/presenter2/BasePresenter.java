package com.quavitec.ag.a03.activity.mvp.presenter2;

import com.quavitec.ag.a03.data.response.BaseResponseObject;
import com.quavitec.ag.a03.network.ApiClient;
import com.quavitec.ag.a03.activity.mvp.presenter.ApiPresenter;
import com.quavitec.ag.app.activity.mvp.callback.BaseView;

import java.lang.ref.WeakReference;

/**
 * Base of the screen presenters: holds the view weakly between attachView and destroy, and the
 * model (the ApiPresenter that makes the server calls) set with setModel.
 */
public abstract class BasePresenter<V extends BaseView, M extends ApiPresenter> {
    private WeakReference<V> viewRef;
    private M model;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    /** The attached view, or null after destroy or once the view is gone. */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public M getModel() {
        return model;
    }

    public void setModel(M model) {
        this.model = model;
    }

    /** Detaches the view and drops the model; later callbacks find no view and do nothing. */
    public void destroy() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        model = null;
    }

    /** A server answer whose head carries the success code. */
    protected boolean isSuccessful(BaseResponseObject response) {
        return response != null && response.getHead() != null
                && ApiClient.SUCCESS_CODE.equals(response.getHead().getErrCode());
    }
}
