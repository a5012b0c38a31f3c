package com.quavitec.ag.a03.data.response;

/**
 * A sent SMS code: its message id and validity in seconds.
 */
public class SendSmsResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String messageId;
        private Integer expire;

        public String getMessageId() {
            return messageId;
        }

        public Integer getExpire() {
            return expire;
        }
    }
}
