/*
 * Login procedure as a lazily created single instance; its name keys the stored trace id and is
 * embedded in each new trace id.
 */
package com.valvonex.skynet.statistics.procedure;

public class LoginProcedure extends BaseProcedure {

    private LoginProcedure() {
    }

    private static LoginProcedure instance;

    public static LoginProcedure getInstance() {
        if (instance == null) {
            instance = new LoginProcedure();
        }
        return instance;
    }

    @Override
    protected String getProcedureName() {
        return "LoginProcedure";
    }
}
