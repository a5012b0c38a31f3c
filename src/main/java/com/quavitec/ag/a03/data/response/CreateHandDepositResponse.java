package com.quavitec.ag.a03.data.response;

/**
 * Answer of a manual deposit form; only the head is read.
 */
public class CreateHandDepositResponse extends BaseResponseObject {
}
