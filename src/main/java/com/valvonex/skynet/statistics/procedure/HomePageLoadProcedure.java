/*
 * Home page loading procedure held as one lazily created instance; the name it returns keys its
 * stored trace id and appears inside generated trace ids.
 */
package com.valvonex.skynet.statistics.procedure;

public class HomePageLoadProcedure extends BaseProcedure {

    private HomePageLoadProcedure() {
    }

    private static HomePageLoadProcedure instance;

    public static HomePageLoadProcedure getInstance() {
        if (instance == null) {
            instance = new HomePageLoadProcedure();
        }
        return instance;
    }

    @Override
    protected String getProcedureName() {
        return "HomePageLoadProcedure";
    }
}
