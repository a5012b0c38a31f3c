package com.quavitec.ag.a03.data.response;

/**
 * Common part of every answer of the app's API: {"head": {"errCode": ..., "errMsg": ...}, "body": ...}.
 * The head tells whether the call succeeded (errCode) and carries the server's message (errMsg).
 * The body differs per call, so each subclass declares its own typed {@code body} field and
 * getter; this class holds no body field, because Gson rejects a field name declared twice in a
 * class hierarchy. An answer whose body nobody reads is parsed into this class or a subclass
 * without a body.
 */
public class BaseResponseObject {

    private Head head;

    public Head getHead() {
        return head;
    }

    /**
     * Result code and message of a call. Codes are strings such as "GW_800205" or "WS_202020".
     */
    public static class Head {
        private String errCode;
        private String errMsg;

        public String getErrCode() {
            return errCode;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }
}
