package com.quavitec.ag.app.activity.mvp.callback;

import com.quavitec.ag.a03.data.response.UserNameRegisterResponse;

/** Registration by user name and password as its presenter sees it. */
public interface RegistView extends BaseView {
    void onRegisterSuccess(UserNameRegisterResponse response);

    void onRegisterFailure(UserNameRegisterResponse response);

    void showUsernameTakenError();
}
