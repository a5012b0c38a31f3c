package com.priderex.caesar.sdk;

/**
 * Written for this project (the priderex SDK's public types are not in the tree): the event upload
 * policy passed with PriderexDidSdk.setUploadPolicy to the dynamically loaded SDK. No caller in the
 * tree names a policy, so none is listed.
 */
public enum EnumUploadPolicy {
}
