/*
 * The body is a bare JSON array with one InterestObj per period, so getBody returns the list
 * directly.
 */
package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * Small treasury interest per period.
 */
public class YebInterestAmtResponse extends BaseResponseObject {
    private List<InterestObj> body;

    public List<InterestObj> getBody() {
        return body;
    }

    /**
     * All three fields are strings, so the interest amount must be parsed before any sum, and each
     * field may be null.
     */
    public static class InterestObj {
        private String interestAmt;
        private String time;
        private String timePiece;

        public String getInterestAmt() {
            return interestAmt;
        }

        public String getTime() {
            return time;
        }

        public String getTimePiece() {
            return timePiece;
        }
    }
}
