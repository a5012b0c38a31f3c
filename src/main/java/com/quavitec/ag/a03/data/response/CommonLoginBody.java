package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * Body of the login, mobile login and mobile register answers. An SMS login to a phone with
 * several accounts lists them in samePhoneLoginNames (each then logged in with validateId).
 */
public class CommonLoginBody {
    private String token;
    private String loginName;
    private String customerId;
    private String avatar;
    private String password;
    private String validateId;
    private String lastLoginDate;
    private List<CommonLoginBody> samePhoneLoginNames;

    public String getToken() {
        return token;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPassword() {
        return password;
    }

    public String getValidateId() {
        return validateId;
    }

    public void setValidateId(String validateId) {
        this.validateId = validateId;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public List<CommonLoginBody> getSamePhoneLoginNames() {
        return samePhoneLoginNames;
    }
}
