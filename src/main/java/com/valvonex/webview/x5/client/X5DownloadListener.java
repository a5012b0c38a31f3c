package com.valvonex.webview.x5.client;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * Written for this project (the valvonex webview runtime is not in the tree): a download link in
 * the web view is handed to the system (the browser or a download app), since the web view itself
 * cannot save files.
 */
public class X5DownloadListener implements DownloadListener {

    private final Context context;

    public X5DownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no app on the device opens this link
        }
    }
}
