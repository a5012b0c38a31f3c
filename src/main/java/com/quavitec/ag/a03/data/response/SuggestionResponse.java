package com.quavitec.ag.a03.data.response;

/**
 * Answer of a suggestion; "1" means received.
 */
public class SuggestionResponse extends BaseResponseObject {
    private String body;

    public String getBody() {
        return body;
    }
}
