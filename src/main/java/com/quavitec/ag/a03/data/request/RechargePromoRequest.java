package com.quavitec.ag.a03.data.request;

/**
 * Request of the recharge page banners; it carries no fields.
 */
public class RechargePromoRequest extends BaseRequestObject {
}
