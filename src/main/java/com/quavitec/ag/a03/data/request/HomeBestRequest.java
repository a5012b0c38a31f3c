package com.quavitec.ag.a03.data.request;

/**
 * Request of the home page data; it carries no fields.
 */
public class HomeBestRequest extends BaseRequestObject {
}
