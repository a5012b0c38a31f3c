/*
 * The limit comes as text in body.limitRedValue, so callers must parse it before any numeric use
 * and must handle null when the body or the field is absent.
 */
package com.quavitec.ag.a03.data.response;

/**
 * The current bet limit value.
 */
public class RedLimitedResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String limitRedValue;

        public String getLimitRedValue() {
            return limitRedValue;
        }
    }
}
