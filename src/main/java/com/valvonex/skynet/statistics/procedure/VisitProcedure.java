/*
 * Visit procedure as a lazily created single instance; its name keys the stored trace id and is
 * placed in new trace ids.
 */
package com.valvonex.skynet.statistics.procedure;

public class VisitProcedure extends BaseProcedure {

    private VisitProcedure() {
    }

    private static VisitProcedure instance;

    public static VisitProcedure getInstance() {
        if (instance == null) {
            instance = new VisitProcedure();
        }
        return instance;
    }

    @Override
    protected String getProcedureName() {
        return "VisitProcedure";
    }
}
