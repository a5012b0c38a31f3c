package com.quavitec.ag.a03.data.request;

/**
 * Request of the area limit; it carries no fields.
 */
public class QueryAreaLimitRequest extends BaseRequestObject {
}
