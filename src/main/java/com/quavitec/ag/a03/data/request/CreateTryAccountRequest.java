package com.quavitec.ag.a03.data.request;

/**
 * Request of a trial account; it carries no fields.
 */
public class CreateTryAccountRequest extends BaseRequestObject {
}
