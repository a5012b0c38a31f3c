/*
 * Holds the customer id, account and login name together with a password and a type; only the type
 * tells the two changes apart, and every value passes through its setter and getter unchanged.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request changing the login name (type 1) or the password (type 2) of a customer.
 */
public class ModifyLoginNameRequest extends BaseRequestObject {
    private String customerId;
    private String password;
    /**
     * No check limits it to 1 or 2 here; any Integer, or null, is stored as given.
     */
    private Integer type;
    private String userAccount;
    private String loginName;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
