package com.quavitec.ag.a03.data;

import java.io.Serializable;

/**
 * One of several accounts bound to the same phone, passed in the "accounts" extra.
 */
public class SamePhoneLoginName implements Serializable {
    private String loginName;
    private String lastLoginDate;
    /** Label shown beside the name, filled in by the screen. */
    private String lastLoginDateLocalDes;

    public SamePhoneLoginName(String loginName, String lastLoginDate) {
        this.loginName = loginName;
        this.lastLoginDate = lastLoginDate;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public String getLastLoginDateLocalDes() {
        return lastLoginDateLocalDes;
    }

    public void setLastLoginDateLocalDes(String lastLoginDateLocalDes) {
        this.lastLoginDateLocalDes = lastLoginDateLocalDes;
    }
}
