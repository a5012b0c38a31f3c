/*
 * Carries only the trial account's login name in body; body or loginName stays null if the answer
 * held none.
 */
package com.quavitec.ag.a03.data.response;

/**
 * A new trial account.
 */
public class CreateTryAccountResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String loginName;

        public String getLoginName() {
            return loginName;
        }
    }
}
