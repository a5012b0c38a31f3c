package com.quavitec.ag.a03.data.response;

/**
 * Answer of a call-back (phone recall) request; a true body means the call is booked.
 */
public class CallBackResponse extends BaseResponseObject {
    private Boolean body;

    public Boolean getBody() {
        return body;
    }
}
