package com.quavitec.ag.a03.data.response;

/**
 * A one-time ticket for opening an H5 page as the logged-in user.
 */
public class GetH5TicketRequestResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String ticket;

        public String getTicket() {
            return ticket;
        }
    }
}
