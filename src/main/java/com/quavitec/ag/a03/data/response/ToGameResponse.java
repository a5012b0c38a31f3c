package com.quavitec.ag.a03.data.response;

/**
 * Answer of a transfer to a game platform; only the head is read.
 */
public class ToGameResponse extends BaseResponseObject {
}
