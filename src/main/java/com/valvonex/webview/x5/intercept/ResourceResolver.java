package com.valvonex.webview.x5.intercept;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Written for this project (the valvonex webview runtime is not in the tree): would answer a web
 * view request from a local copy. This app keeps no local copies for it, so it answers null and the
 * web view loads every request from the network as usual.
 */
public class ResourceResolver {

    public static WebResourceResponse resolve(String url) {
        return null;
    }
}
