package com.priderex.caesar.sdk;

/**
 * Written for this project (the priderex SDK's public types are not in the tree): the tag a
 * device-id request is made under; PriderexDidSdk uses OTHERS when the caller gives none.
 */
public enum EnumTag {
    OTHERS
}
