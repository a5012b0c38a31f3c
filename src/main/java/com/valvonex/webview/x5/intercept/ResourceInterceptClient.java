/*
 * Lets ResourceResolver answer each resource request by URL. When it returns null, the
 * WebViewClient's default loading is used. Both overloads go through the same resolver, one taking
 * the URL string and the other taking the request object.
 */
package com.valvonex.webview.x5.intercept;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ResourceInterceptClient extends WebViewClient {
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse webResourceResponse = ResourceResolver.resolve(url);
        if (webResourceResponse == null) {
            return super.shouldInterceptRequest(view, url);
        }
        return webResourceResponse;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The request's Uri is turned into a string so that both overloads resolve in the same
        // way.
        WebResourceResponse webResourceResponse = ResourceResolver.resolve(request.getUrl().toString());
        if (webResourceResponse == null) {
            return super.shouldInterceptRequest(view, request);
        }
        return webResourceResponse;
    }
}
