package com.valvonex.webview.x5.client;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.valvonex.webview.x5.ProgressWebView;

/**
 * Written for this project (the valvonex webview runtime is not in the tree): moves the line
 * progress bar of a ProgressWebView with the page's load progress (hidden at 100), and shows a
 * page's full-screen view (e.g. a video) in its full-screen frame.
 */
public class ProgressChromeClient extends WebChromeClient {

    private final ProgressWebView progressWebView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    public ProgressChromeClient(ProgressWebView progressWebView) {
        this.progressWebView = progressWebView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        progressWebView.getlineProgressbar().setProgress(newProgress);
        progressWebView.getlineProgressbar().setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        customViewCallback = callback;
        progressWebView.getfullFramlayout().removeAllViews();
        progressWebView.getfullFramlayout().addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressWebView.getfullFramlayout().setVisibility(View.VISIBLE);
        progressWebView.getWebView().setVisibility(View.GONE);
    }

    @Override
    public void onHideCustomView() {
        progressWebView.getfullFramlayout().removeAllViews();
        progressWebView.getfullFramlayout().setVisibility(View.GONE);
        progressWebView.getWebView().setVisibility(View.VISIBLE);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }
}
