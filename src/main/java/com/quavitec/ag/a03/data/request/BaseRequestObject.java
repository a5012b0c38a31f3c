package com.quavitec.ag.a03.data.request;

/**
 * Common base of the request beans, so that a call can take any request. It adds no fields of
 * its own: the JSON of a request is just the fields of its subclass.
 */
public class BaseRequestObject {
}
