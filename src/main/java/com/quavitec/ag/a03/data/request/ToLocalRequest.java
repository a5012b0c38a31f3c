package com.quavitec.ag.a03.data.request;

/**
 * Request moving the platform balances back to the local balance; it carries no fields.
 */
public class ToLocalRequest extends BaseRequestObject {
}
