package com.quavitec.ag.app.activity.mvp.callback;

import com.quavitec.ag.a03.data.response.ModifyLimitRedResponse;
import com.quavitec.ag.a03.data.response.RedLimitedResponse;

/** The bet limit screen as its presenter sees it. */
public interface ChangeLimitView extends BaseView {
    void showRedLimit(RedLimitedResponse data);

    void showModifyResult(ModifyLimitRedResponse data);

    void showModifyError(ModifyLimitRedResponse data);
}
