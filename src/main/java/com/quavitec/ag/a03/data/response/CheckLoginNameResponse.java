/*
 * Holds the login-name check answer in body.flag; the getters return null when that part of the
 * answer is absent, since nothing here sets the fields.
 */
package com.quavitec.ag.a03.data.response;

/**
 * Whether a login name is taken (flag 1).
 */
public class CheckLoginNameResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private Integer flag;

        public Integer getFlag() {
            return flag;
        }
    }
}
