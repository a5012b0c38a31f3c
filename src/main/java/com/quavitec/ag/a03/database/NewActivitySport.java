/*
 * LitePal stores one row for each popup already shown. Checking for a row with a given activity id
 * therefore tells whether that popup was seen before.
 */
package com.quavitec.ag.a03.database;

import org.litepal.crud.DataSupport;

/** A "latest activity" popup already shown once (by activity id). */
public class NewActivitySport extends DataSupport {
    private String activityId;
    private String activityEndDate;

    public NewActivitySport() {
    }

    public NewActivitySport(Object activityId, String activityEndDate) {
        // Any id type is stored as its String.valueOf text, so 42 and "42" match the same row. A
        // null id stays null rather than becoming the text "null".
        this.activityId = activityId == null ? null : String.valueOf(activityId);
        this.activityEndDate = activityEndDate;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityEndDate() {
        return activityEndDate;
    }
}
