package com.quavitec.ag.a03.database;

import org.litepal.crud.DataSupport;

/**
 * One-time tips of a login: firstTime 1 = the WeChat pay tip is still to show; bankfirstTime 0 =
 * the bank card tip is still to show.
 */
public class WashCodeRecord extends DataSupport {
    private String loginName;
    private int firstTime = 1;
    private int bankfirstTime = 0;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public int getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(int firstTime) {
        this.firstTime = firstTime;
    }

    public int getBankfirstTime() {
        return bankfirstTime;
    }

    public void setBankfirstTime(int bankfirstTime) {
        this.bankfirstTime = bankfirstTime;
    }
}
