package com.quavitec.ag.a03.data.response;

/**
 * Answer of deleting a bank card; only the head is read.
 */
public class DeleteBankCardResponse extends BaseResponseObject {
}
