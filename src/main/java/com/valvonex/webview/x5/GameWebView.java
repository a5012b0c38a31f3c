package com.valvonex.webview.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * Written for this project (the valvonex webview runtime is not in the tree): the X5 web view of
 * layout_progress_webview, which ProgressWebView configures and gives its clients.
 */
public class GameWebView extends WebView {

    public GameWebView(Context context) {
        super(context);
    }

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
