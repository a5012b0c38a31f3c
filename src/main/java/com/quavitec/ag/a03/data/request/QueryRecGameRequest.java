package com.quavitec.ag.a03.data.request;

/**
 * Request of the recommended games; it carries no fields.
 */
public class QueryRecGameRequest extends BaseRequestObject {
}
