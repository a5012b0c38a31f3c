package com.quavitec.ag.a03.data.request;

/**
 * Request of the candidate domains, sent with the last saved address.
 */
public class ChangeUrlRequest extends BaseRequestObject {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
