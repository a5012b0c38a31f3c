package com.quavitec.ag.a03.data.response;

/**
 * Answer of a profile change; only the head is read.
 */
public class ModifyUserInfoResponse extends BaseResponseObject {
}
