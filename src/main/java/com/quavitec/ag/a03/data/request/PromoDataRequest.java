package com.quavitec.ag.a03.data.request;

/**
 * Request of the home page promotion data; it carries no fields.
 */
public class PromoDataRequest extends BaseRequestObject {
}
