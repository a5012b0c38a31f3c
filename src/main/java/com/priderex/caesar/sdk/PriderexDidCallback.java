package com.priderex.caesar.sdk;

/**
 * Written for this project (the priderex SDK's public types are not in the tree): the answer to a
 * device-id or text-filter request. PriderexDidSdk itself only reports failures; the loaded SDK
 * reports the result through actionSucceed.
 */
public interface PriderexDidCallback {
    void actionSucceed(PriderexDidMessage message);

    void actionFailed(PriderexDidMessage message);
}
