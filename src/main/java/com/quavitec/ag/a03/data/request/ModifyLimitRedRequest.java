package com.quavitec.ag.a03.data.request;

/**
 * Request changing the bet limit to the given text.
 */
public class ModifyLimitRedRequest extends BaseRequestObject {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
