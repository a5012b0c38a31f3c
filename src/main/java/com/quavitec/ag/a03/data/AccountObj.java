package com.quavitec.ag.a03.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One remembered account of the account switcher. toString() gives the JSON object text that is
 * stored in the "loginArr" cache and read back with getString("username") etc., so a null member
 * is written as "" to keep every key readable.
 */
public class AccountObj {
    private String username;
    private String token;
    private String customerId;
    private String loginTime;
    private String userPicture;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("username", username == null ? "" : username);
            json.put("token", token == null ? "" : token);
            json.put("customerId", customerId == null ? "" : customerId);
            json.put("loginTime", loginTime == null ? "" : loginTime);
            json.put("userPicture", userPicture == null ? "" : userPicture);
        } catch (JSONException e) {
            // put() only throws for non-finite numbers; every value here is a string.
        }
        return json.toString();
    }
}
