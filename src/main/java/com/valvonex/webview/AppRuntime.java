package com.valvonex.webview;

import android.view.View;

import com.valvonex.webview.model.UserInfo;

/**
 * Written for this project (the valvonex webview runtime is not in the tree): the web views'
 * settings as this app leaves them. The Config names the trusted domains (UrlUtils.isTrustedUrl),
 * the signed-in user whose auth parameters UrlUtils appends, and whether web contents debugging is
 * on; the default fail view is what a new ProgressWebView shows when a page fails. The app sets
 * none of them, so there are no trusted domains, no user, no debugging and no fail view.
 */
public class AppRuntime {

    private static final AppRuntime INSTANCE = new AppRuntime();

    private final Config config = new Config();
    private View defaultFailView;

    private AppRuntime() {
    }

    public static AppRuntime getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public View getDefaultFailView() {
        return defaultFailView;
    }

    public static class Config {
        private boolean debug;
        private String[] domains = new String[0];
        private UserInfo userInfo;

        public boolean isDebug() {
            return debug;
        }

        /** Trusted origins such as "https://host", compared by scheme and host. */
        public String[] getDomains() {
            return domains;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }
}
