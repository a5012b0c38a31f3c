package com.quavitec.ag.a03.data.request;

/**
 * Request of the point info; it carries no fields.
 */
public class QueryInfoRequest extends BaseRequestObject {
}
