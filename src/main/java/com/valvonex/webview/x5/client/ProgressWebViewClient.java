package com.valvonex.webview.x5.client;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.valvonex.webview.x5.ProgressWebView;
import com.valvonex.webview.x5.intercept.ResourceInterceptClient;

/**
 * Written for this project (the valvonex webview runtime is not in the tree): the page client of a
 * ProgressWebView. The circle progress bar shows while a page loads; a failed main page shows the
 * fail view; a page that loads shows the web view again. Requests go through ResourceResolver.
 */
public class ProgressWebViewClient extends ResourceInterceptClient {

    private final ProgressWebView progressWebView;
    private boolean failed;

    public ProgressWebViewClient(ProgressWebView progressWebView) {
        this.progressWebView = progressWebView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        failed = false;
        progressWebView.getcircleProgressbar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressWebView.getcircleProgressbar().setVisibility(View.GONE);
        if (!failed) {
            progressWebView.showWebView();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        failed = true;
        progressWebView.showFailView();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request != null && request.isForMainFrame()) {
            failed = true;
            progressWebView.showFailView();
        }
    }
}
