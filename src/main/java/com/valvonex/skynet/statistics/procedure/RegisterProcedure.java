/*
 * Registration procedure held as one lazily created instance; the name it returns keys its stored
 * trace id and appears in trace ids.
 */
package com.valvonex.skynet.statistics.procedure;

public class RegisterProcedure extends BaseProcedure {

    private RegisterProcedure() {
    }

    private static RegisterProcedure instance;

    public static RegisterProcedure getInstance() {
        if (instance == null) {
            instance = new RegisterProcedure();
        }
        return instance;
    }

    @Override
    protected String getProcedureName() {
        return "RegisterProcedure";
    }
}
