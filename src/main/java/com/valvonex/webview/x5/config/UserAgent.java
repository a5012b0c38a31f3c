package com.valvonex.webview.x5.config;

import com.tencent.smtt.sdk.WebView;

/**
 * Written for this project (the valvonex webview runtime is not in the tree): the User-Agent
 * WebSettingsHelper gives the web view: the web view's own one, with the app's package name added
 * so pages can tell they run inside the app.
 */
public class UserAgent {

    public static String getUserAgent(WebView webView) {
        String base = webView.getSettings().getUserAgentString();
        String app = webView.getContext().getPackageName();
        if (base == null) {
            return app;
        }
        return base.contains(app) ? base : base + " " + app;
    }
}
