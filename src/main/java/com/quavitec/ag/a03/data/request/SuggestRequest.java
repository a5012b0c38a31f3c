/*
 * Holds the suggestion text, stored by the setter and returned unchanged by the getter.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request sending a suggestion.
 */
public class SuggestRequest extends BaseRequestObject {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
