package com.valvonex.webview.model;

/**
 * Written for this project (the valvonex webview runtime is not in the tree): the signed-in user's
 * parameters that UrlUtils appends to trusted pages (accountName, userToken, appToken, newApi).
 */
public class UserInfo {
    private String accountName;
    private String userToken;
    private String appToken;
    private String newApi;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getNewApi() {
        return newApi;
    }

    public void setNewApi(String newApi) {
        this.newApi = newApi;
    }
}
