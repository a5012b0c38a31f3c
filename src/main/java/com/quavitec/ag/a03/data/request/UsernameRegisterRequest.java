/*
 * Takes the login name and password once in its constructor and has no setters, so code using this
 * class cannot change them afterward.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request registering a user name with an (encrypted) password.
 */
public class UsernameRegisterRequest extends BaseRequestObject {
    private String loginName;
    private String password;

    public UsernameRegisterRequest(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }
}
