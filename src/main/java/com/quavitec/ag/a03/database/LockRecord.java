package com.quavitec.ag.a03.database;

import com.quavitec.ag.a03.account.UserSession;

import org.litepal.crud.DataSupport;

/**
 * The unlock settings of one login, keyed by its token and carrying its login name (the login of
 * the session it is made in): fingerprint unlock on or off, and the gesture password (a gesture
 * lock is on while one is set).
 */
public class LockRecord extends DataSupport {
    private String token;
    private String loginName = UserSession.getLoginName();
    /** null = never set, so a saveOrUpdate that only sets the gesture keeps the stored flag. */
    private Boolean fingerPrint;
    private String gestureLockPwd;

    public LockRecord() {
    }

    public LockRecord(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean getFingerPrint() {
        return fingerPrint != null && fingerPrint;
    }

    public void setFingerPrint(boolean fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public String getGestureLockPwd() {
        return gestureLockPwd;
    }

    public void setGestureLockPwd(String gestureLockPwd) {
        this.gestureLockPwd = gestureLockPwd;
    }

    public boolean getGestureLock() {
        return gestureLockPwd != null && !gestureLockPwd.isEmpty();
    }
}
