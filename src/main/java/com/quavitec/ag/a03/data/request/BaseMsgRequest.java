package com.quavitec.ag.a03.data.request;

/**
 * Request of the pay ways query; it carries no fields.
 */
public class BaseMsgRequest extends BaseRequestObject {
}
