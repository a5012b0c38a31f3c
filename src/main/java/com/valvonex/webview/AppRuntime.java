package com.valvonex.webview;

import android.view.View;

import com.valvonex.webview.model.UserInfo;

/**
 * Written for this project (the valvonex webview runtime is not in the tree): the web views'
 * settings. The Config names the trusted domains (UrlUtils.isTrustedUrl), the signed-in user whose
 * auth parameters UrlUtils appends, and whether web contents debugging is on; the default fail
 * view is what a new ProgressWebView shows when a page fails (none until the app sets one).
 */
public class AppRuntime {

    private static final AppRuntime INSTANCE = new AppRuntime();

    private Config config = new Config();
    private View defaultFailView;

    private AppRuntime() {
    }

    public static AppRuntime getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public View getDefaultFailView() {
        return defaultFailView;
    }

    public void setDefaultFailView(View defaultFailView) {
        this.defaultFailView = defaultFailView;
    }

    public static class Config {
        private boolean debug;
        private String[] domains = new String[0];
        private UserInfo userInfo;

        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        /** Trusted origins such as "https://host", compared by scheme and host. */
        public String[] getDomains() {
            return domains;
        }

        public void setDomains(String... domains) {
            this.domains = domains;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }
}
