package com.valvonex.skynet.statistics.models;

import java.util.Map;

/**
 * Written for this project (the skynet SDK's models are not in the tree): one statistics event as
 * the procedures build it (event type, category, trace id, the ten free slots s1..s10, the iLive
 * error id and message, extras), stamped with the time it was made. Gson writes the field names.
 */
public class StatisticsModel {
    private final String eventType;
    private final String category;
    private final String traceId;
    private final String s1, s2, s3, s4, s5, s6, s7, s8, s9, s10;
    private final String iLiveEventId;
    private final String iLiveErrorMessage;
    private final Map<String, String> extra;
    private final long time = System.currentTimeMillis();

    public StatisticsModel(String eventType, String category, String traceId, String s1, String s2,
                           String s3, String s4, String s5, String s6, String s7, String s8, String s9,
                           String s10, String iLiveEventId, String iLiveErrorMessage, Map<String, String> extra) {
        this.eventType = eventType;
        this.category = category;
        this.traceId = traceId;
        this.s1 = s1;
        this.s2 = s2;
        this.s3 = s3;
        this.s4 = s4;
        this.s5 = s5;
        this.s6 = s6;
        this.s7 = s7;
        this.s8 = s8;
        this.s9 = s9;
        this.s10 = s10;
        this.iLiveEventId = iLiveEventId;
        this.iLiveErrorMessage = iLiveErrorMessage;
        this.extra = extra;
    }

    public String getEventType() {
        return eventType;
    }

    public String getTraceId() {
        return traceId;
    }
}
