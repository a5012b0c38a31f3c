package com.quavitec.ag.a03.data.request;

/**
 * Request of the avatar list; it carries no fields.
 */
public class QueryAvatarRequest extends BaseRequestObject {
}
