package com.quavitec.ag.a03.data.response;

/**
 * Answer of the area limit query; the head is what is checked.
 */
public class QueryAreaLimitResponse extends BaseResponseObject {
}
