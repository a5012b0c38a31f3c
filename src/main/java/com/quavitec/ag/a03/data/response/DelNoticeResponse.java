package com.quavitec.ag.a03.data.response;

/**
 * Answer of deleting notices or letters; only the head is read.
 */
public class DelNoticeResponse extends BaseResponseObject {
}
