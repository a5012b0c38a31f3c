package com.lornetec.live800lib.live800sdk.listener;

/**
 * Written for this project (the live800 SDK core is not in the tree): callbacks of
 * LIVHttpDeal.downFile, called on the download thread.
 */
public interface LIVDownloaderListener {
    void onDownError();

    /** @param path the full path of the file on external storage */
    void onDownSuccess(String path);

    /** @param progress whole percent done */
    void onDownProgress(int progress);
}
