package com.quavitec.ag.a03.data.request;

/**
 * Request of the small-treasury interest of a year (y), month (m) or day (d).
 */
public class YebInterestStatisRequest extends BaseRequestObject {
    private String time;
    private String timeType;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }
}
