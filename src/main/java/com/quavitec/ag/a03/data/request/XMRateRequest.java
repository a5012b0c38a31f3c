package com.quavitec.ag.a03.data.request;

/**
 * Request of the wash-code rates; it carries no fields.
 */
public class XMRateRequest extends BaseRequestObject {
}
