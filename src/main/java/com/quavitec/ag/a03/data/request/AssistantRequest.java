package com.quavitec.ag.a03.data.request;

/**
 * Request of the assistant call made when the customer service page opens; it carries no fields.
 */
public class AssistantRequest extends BaseRequestObject {
}
