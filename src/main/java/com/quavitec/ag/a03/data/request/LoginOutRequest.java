package com.quavitec.ag.a03.data.request;

/**
 * Request of the logout; it carries no fields.
 */
public class LoginOutRequest extends BaseRequestObject {
}
