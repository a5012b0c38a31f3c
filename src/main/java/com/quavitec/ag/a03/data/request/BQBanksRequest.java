package com.quavitec.ag.a03.data.request;

/**
 * Request of the latest small-treasury record shown on the account details page; it carries no
 * fields.
 */
public class BQBanksRequest extends BaseRequestObject {
}
