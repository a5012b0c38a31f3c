package com.quavitec.ag.a03.data.response;

/**
 * Answer of a password change; only the head is read.
 */
public class ModifyPassWordResponse extends BaseResponseObject {
}
