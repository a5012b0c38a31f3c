/*
 * Applies one fixed set of X5 WebView settings, a cookie policy and a user agent to the given
 * WebView. All the calls sit inside one catch-all, so a setter that throws silently skips every
 * call after it, including the user agent set at the end. Remote debugging follows the debug flag
 * in the app config. Cookie acceptance is set on the shared CookieManager, so it covers every
 * WebView, while third-party cookies are allowed per WebView from API 21.
 */
package com.valvonex.webview.x5.config;

import android.os.Build;

import com.valvonex.webview.AppRuntime;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;

public class WebSettingsHelper {

    public static void configure(WebView webView) {
        try {
            WebSettings webSettings = webView.getSettings();
            // A wide viewport combined with overview mode makes a page load zoomed out to fit the
            // screen width.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
            webSettings.setBlockNetworkImage(false);
            webSettings.setBlockNetworkLoads(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setCursiveFontFamily("cursive");
            webSettings.setDisplayZoomControls(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setSavePassword(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setFantasyFontFamily("fantasy");
            webSettings.setFixedFontFamily("monospace");
            // A fixed text zoom of 100 keeps page text at the same size whatever the system font
            // scale is.
            webSettings.setTextZoom(100);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLightTouchEnabled(false);

            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setMediaPlaybackRequiresUserGesture(true);
            webSettings.setNavDump(false);
            webSettings.setPluginsEnabled(false);
            webSettings.setSansSerifFontFamily("sans-serif");
            webSettings.setSaveFormData(true);
            webSettings.setSavePassword(false);
            webSettings.setSerifFontFamily("serif");
            webSettings.setStandardFontFamily("sans-serif");
            webSettings.setUseWebViewBackgroundForOverscrollBackground(false);
            webSettings.setSupportMultipleWindows(false);
            webSettings.setSupportZoom(true);

            // Mixed content mode can only be set from API 21, which is why it is behind the
            // version check.
            if (Build.VERSION.SDK_INT >= 21) {
                webSettings.setMixedContentMode(0);
            }
            // This inner try means a failure while enabling debugging does not skip the cookie and
            // user agent setup below.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    //调试设置
                    WebView.setWebContentsDebuggingEnabled(AppRuntime.getInstance().getConfig().isDebug());
                }
            } catch (Throwable e) {
            }

            webSettings.setEnableSmoothTransition(false);
            webSettings.setGeolocationEnabled(true);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Third-party cookie control takes a WebView argument and only exists from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
            // The user agent is built from this WebView by UserAgent.getUserAgent and replaces the
            // default one.
            webSettings.setUserAgentString(UserAgent.getUserAgent(webView)); // User-Agent

        } catch (Throwable e) {
        }
    }
}
