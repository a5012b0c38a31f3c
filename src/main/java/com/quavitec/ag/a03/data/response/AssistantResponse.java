package com.quavitec.ag.a03.data.response;

/**
 * Answer of the customer-service assistant call; only the head is read.
 */
public class AssistantResponse extends BaseResponseObject {
}
