package com.quavitec.ag.a03.data.response;

/**
 * Answer of a points exchange; success is told by head.errMsg.
 */
public class ExchangePointResponse extends BaseResponseObject {
}
