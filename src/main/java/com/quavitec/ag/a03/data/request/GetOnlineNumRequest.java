package com.quavitec.ag.a03.data.request;

/**
 * Request of the online player count; it carries no fields.
 */
public class GetOnlineNumRequest extends BaseRequestObject {
}
