package com.quavitec.ag.a03.data.response;

/**
 * Answer of a password reset by SMS code; only the head is read.
 */
public class ModifyPwdBySmsCodeResponse extends BaseResponseObject {
}
