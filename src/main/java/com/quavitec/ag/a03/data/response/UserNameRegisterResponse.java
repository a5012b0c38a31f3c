package com.quavitec.ag.a03.data.response;

/**
 * Answer of a registration with user name and password: the new session.
 */
public class UserNameRegisterResponse extends BaseResponseObject {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private String token;
        private String loginName;
        private String customerId;

        public String getToken() {
            return token;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getCustomerId() {
            return customerId;
        }
    }
}
