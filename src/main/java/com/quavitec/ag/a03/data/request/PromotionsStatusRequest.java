package com.quavitec.ag.a03.data.request;

/**
 * Request of the VIP promotion states; it carries no fields.
 */
public class PromotionsStatusRequest extends BaseRequestObject {
}
