package com.quavitec.ag.a03.data.request;

/**
 * Request of the VIP level progress; it carries no fields.
 */
public class VipPremiumsRequest extends BaseRequestObject {
}
