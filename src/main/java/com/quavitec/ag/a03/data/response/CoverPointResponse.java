package com.quavitec.ag.a03.data.response;

/**
 * Answer of a cover-point (page tracking) report; only the head is read.
 */
public class CoverPointResponse extends BaseResponseObject {
}
