package com.quavitec.ag.a03.data.request;

/**
 * Request of the bank card list; it carries no fields.
 */
public class CardManagerRequest extends BaseRequestObject {
}
