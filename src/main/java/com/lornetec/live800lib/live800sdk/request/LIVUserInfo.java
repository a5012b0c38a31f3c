package com.lornetec.live800lib.live800sdk.request;

/**
 * Written for this project (the live800 SDK core is not in the tree): the visitor's user info
 * kept by LIVChaterData. No caller reads its fields.
 */
public class LIVUserInfo {
}
