package com.quavitec.ag.a03.data.response;

/**
 * Answer of an order reminder; only the head is read.
 */
public class RemainOrderResponse extends BaseResponseObject {
}
