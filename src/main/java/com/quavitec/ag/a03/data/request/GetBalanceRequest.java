package com.quavitec.ag.a03.data.request;

/**
 * Request of the balances of the logged-in account; it carries no fields.
 */
public class GetBalanceRequest extends BaseRequestObject {
}
