package com.valvonex.webview.x5.client;

import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * Written for this project (the valvonex webview runtime is not in the tree): the long-click
 * handler of the game web view. It takes the long press, so no text selection or context menu
 * opens over the game page.
 */
public class WebLongClickHandler implements View.OnLongClickListener {

    private final WebView webView;

    public WebLongClickHandler(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        return v == webView || v == webView.getView();
    }
}
