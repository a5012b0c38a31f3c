package com.quavitec.ag.a03.data.request;

/**
 * Request of the balance query of the account details page; it carries no fields.
 */
public class BalanceRequest extends BaseRequestObject {
}
