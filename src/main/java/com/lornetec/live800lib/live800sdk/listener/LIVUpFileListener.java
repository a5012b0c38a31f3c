package com.lornetec.live800lib.live800sdk.listener;

import com.lornetec.live800lib.live800sdk.error.LIVError;

/**
 * Written for this project (the live800 SDK core is not in the tree): callbacks of
 * LIVHttpDeal.uploadFile, called on the upload thread.
 */
public interface LIVUpFileListener {
    void onSendMessageError(LIVError error);

    /** @param progress whole percent sent, below 100 */
    void onSendMessageProgress(int progress);

    /** @param mediaId the id the file server gave the upload */
    void onSendMessageSuccess(String mediaId);
}
