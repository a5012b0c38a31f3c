package com.quavitec.ag.a03.data.request;

/**
 * Request of the game states; it carries no fields.
 */
public class QueryGameRequest extends BaseRequestObject {
}
