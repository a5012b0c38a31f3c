package com.quavitec.ag.a03.data.response;

/**
 * Answer of a transfer back to the local wallet; only the head is read.
 */
public class ToLocalResponse extends BaseResponseObject {
}
