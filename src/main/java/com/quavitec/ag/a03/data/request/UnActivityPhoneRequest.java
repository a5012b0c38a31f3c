package com.quavitec.ag.a03.data.request;

/**
 * Request of the unactivate-phone call; it carries no fields.
 */
public class UnActivityPhoneRequest extends BaseRequestObject {
}
