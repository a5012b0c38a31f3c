package com.quavitec.ag.app.activity.mvp.callback;

import com.quavitec.ag.a03.data.response.MyPromoResponse;

/** The "my promotions" list as its presenter sees it. */
public interface MyPromoView extends BaseView {

    void initHeaderView();

    void onLoadSuccess(MyPromoResponse data);

    void renderPromo(MyPromoResponse data);

    void onRequestError(MyPromoResponse data);
}
