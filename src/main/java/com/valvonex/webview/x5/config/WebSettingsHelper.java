package com.valvonex.webview.x5.config;

import android.os.Build;

import com.valvonex.webview.AppRuntime;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.a_2;
import com.tencent.smtt.sdk.r;

public class WebSettingsHelper {

    public static void configure(WebView webView) {
        try {
            r webSettings = webView.getSettings();
            webSettings.m(true);
            webSettings.g(true);
            webSettings.a(r.a_2.NARROW_COLUMNS);
            webSettings.v(true);
            webSettings.f(true);
            webSettings.e(true);
            webSettings.t(true);
            webSettings.s(true);
            webSettings.p(false);
            webSettings.q(false);
            webSettings.c(false);
            webSettings.f("cursive");
            webSettings.d(true);
            webSettings.w(true);
            webSettings.k(false);
            webSettings.x(true);
            webSettings.g("fantasy");
            webSettings.c("monospace");
            webSettings.b(100);
            webSettings.z(false);
            webSettings.r(true);
            webSettings.l(false);

            webSettings.g(true);
            webSettings.o(true);
            webSettings.A(true);
            webSettings.a(false);
            webSettings.u(false);
            webSettings.d("sans-serif");
            webSettings.j(true);
            webSettings.k(false);
            webSettings.e("serif");
            webSettings.b("sans-serif");
            webSettings.i(false);
            webSettings.n(false);
            webSettings.b(true);

            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.a(0);
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    //调试设置
                    WebView.setWebContentsDebuggingEnabled(AppRuntime.getInstance().getConfig().isDebug());
                }
            } catch (Throwable e) {
            }

            webSettings.h(false);
            webSettings.y(true);
            a_2 cookieManager = a_2.a();
            cookieManager.a(true);
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.a(webView, true);
            }
            webSettings.a(UserAgent.getUserAgent(webView)); // User-Agent

        } catch (Throwable e) {
        }
    }
}
