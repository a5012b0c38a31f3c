package com.quavitec.ag.a03.data.request;

/**
 * Request marking one letter as read.
 */
public class LetterUnreadRequest extends BaseRequestObject {
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
