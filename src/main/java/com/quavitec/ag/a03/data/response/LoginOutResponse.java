package com.quavitec.ag.a03.data.response;

/**
 * Answer of a logout; only the head is read.
 */
public class LoginOutResponse extends BaseResponseObject {
}
