package com.valvonex.webview.x5.intercept;

import com.tencent.smtt.export.external.b.o;
import com.tencent.smtt.export.external.b.p;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.u;

public class ResourceInterceptClient extends u {
    @Override
    public p c(WebView view, String url) {
        p webResourceResponse = ResourceResolver.resolve(url);
        if (webResourceResponse == null) {
            return super.c(view, url);
        }
        return webResourceResponse;
    }

    @Override
    public p a(WebView view, o request) {
        p webResourceResponse = ResourceResolver.resolve(request.a().toString());
        if (webResourceResponse == null) {
            return super.a(view, request);
        }
        return webResourceResponse;
    }
}
