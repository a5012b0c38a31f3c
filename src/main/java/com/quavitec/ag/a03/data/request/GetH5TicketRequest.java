package com.quavitec.ag.a03.data.request;

/**
 * Request of an H5 ticket for the logged-in account; it carries no fields.
 */
public class GetH5TicketRequest extends BaseRequestObject {
}
