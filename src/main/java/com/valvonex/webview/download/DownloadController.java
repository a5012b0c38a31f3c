package com.valvonex.webview.download;

/**
 * Written for this project (the valvonex webview runtime is not in the tree): the update progress
 * dialogs cancel the running download through it when they close. No download in this app runs
 * through it (the APK download goes through UpdateHttpManager), so there is nothing to cancel.
 */
public enum DownloadController {
    INSTANT;

    public void cancleDownload() {
    }
}
