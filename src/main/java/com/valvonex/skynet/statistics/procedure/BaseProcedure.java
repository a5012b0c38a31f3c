/*
 * Turns procedure events into StatisticsModel records on EventQueue, linked by a trace id kept in
 * PreferenceStore under the subclass's procedure name. recordEvent starts a new trace: it
 * generates an id, stores it and enqueues. enqueueEvent and enqueueEvent2 reuse the stored id and
 * silently drop the event when none is stored. The one- and seven-argument reportEvent overloads
 * go through recordEvent and the one taking extras through enqueueEvent, so a starting event must
 * come first for the latter to be sent.
 */
package com.valvonex.skynet.statistics.procedure;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valvonex.skynet.statistics.models.StatisticsModel;
import com.valvonex.skynet.statistics.queue.EventQueue;
import com.valvonex.skynet.statistics.util.PreferenceStore;
import com.valvonex.skynet.statistics.util.StatisticsHelper;

import java.util.Map;

public abstract class BaseProcedure {

    public void reportEvent(String eventType) {
        reportEvent(eventType, "", "", "", "", "", "");
    }

    /**
     * Argument positions shift: s1, s2, result and cancelDate land in model slots s2 to s5,
     * errorCode and errorMessage in the iLive id and message, and slot s1 stays empty.
     */
    public void reportEvent(String eventType, String s1, String s2, String result, String cancelDate, String errorCode, String errorMessage) {
        String category = getCategory();

        recordEvent(eventType, category, "", s1, s2, result, cancelDate, "", "", "", "", "", errorCode, errorMessage, null);

    }

    protected abstract String getProcedureName();

    /**
     * Default category for every event; none of the shown procedures override it.
     */
    protected String getCategory() {
        return "app";
    }

    public void recordEvent(String eventType, String category, String s1, String s2, String s3, String s4,
                            String s5, String s6, String s7, String s8, String s9, String s10,
                            String iLiveEventId, String iLiveErrorMessage, Map<String, String> extraMap) {

        // Each call replaces the stored trace id, so later enqueueEvent calls attach to the newest
        // trace.
        String traceId = StatisticsHelper.generateTraceId(getProcedureName());
        //保存 trace id
        PreferenceStore.putValue(getProcedureName(), traceId);

        EventQueue.enqueue(new StatisticsModel(eventType, category, traceId, s1, s2, s3, s4,
                s5, s6, s7, s8, s9, s10,
                iLiveEventId, iLiveErrorMessage, extraMap));

    }

    public void reportEvent(
            @NonNull String eventType,
            @NonNull String source,
            @NonNull String statType,
            @NonNull String firstFlag,
            @NonNull String type,
            Map<String, String> extras) {
        // Maps source, statType, firstFlag and type to slots s2 to s5, and the event is sent only
        // if a trace id was stored earlier.
        enqueueEvent(eventType, getCategory(), "", source, statType, firstFlag, type, "", "", "", "", "", "", "", extras);
    }

    public void enqueueEvent(String eventType, String category, String s1, String s2, String s3,
                             String s4, String s5, String s6, String s7, String s8, String s9, String s10,
                             String iLiveEventId, String iLiveErrorMessage, Map<String, String> extraMap) {
        //读取出错的话，返回空
        String traceId = PreferenceStore.getValue(getProcedureName());
        // A missing value or a read failure yields an empty string, and the event is then
        // discarded without notice.
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        EventQueue.enqueue(new StatisticsModel(eventType, category, traceId, s1, s2, s3, s4,
                s5, s6, s7, s8, s9, s10,
                iLiveEventId, iLiveErrorMessage, extraMap));
    }


    /**
     * Same slot mapping as the seven-argument reportEvent, but reuses the stored trace id instead
     * of starting a new one.
     */
    public void enqueueEvent(String eventType, String s1, String s2, String result,
                             String cancelDate, String errorCode, String errorMessage) {
        String category = getCategory();
        enqueueEvent2(eventType, category, "", s1, s2, result, cancelDate, "", "", "", "", "", errorCode, errorMessage, null);
    }

    /**
     * Performs the same steps as the fifteen-argument enqueueEvent.
     */
    public void enqueueEvent2(String eventType, String category, String s1, String s2, String s3, String s4,
                              String s5, String s6, String s7, String s8, String s9, String s10,
                              String iLiveEventId, String iLiveErrorMessage, Map<String, String> extraMap) {
        //读取出错的话，返回空
        String traceId = PreferenceStore.getValue(getProcedureName());
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        EventQueue.enqueue(new StatisticsModel(eventType, category, traceId, s1, s2, s3, s4,
                s5, s6, s7, s8, s9, s10,
                iLiveEventId, iLiveErrorMessage, extraMap));
    }
}
