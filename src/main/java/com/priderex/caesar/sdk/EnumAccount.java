package com.priderex.caesar.sdk;

/**
 * Written for this project (the priderex SDK's public types are not in the tree): the kind of
 * account passed with PriderexDidSdk.setAccount to the dynamically loaded SDK. No caller in the
 * tree names a kind, so none is listed.
 */
public enum EnumAccount {
}
