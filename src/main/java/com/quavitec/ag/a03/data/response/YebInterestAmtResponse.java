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

    public void setBody(List<InterestObj> body) {
        this.body = body;
    }

    public static class InterestObj {
        private String interestAmt;
        private String time;
        private String timePiece;

        public String getInterestAmt() {
            return interestAmt;
        }

        public void setInterestAmt(String interestAmt) {
            this.interestAmt = interestAmt;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTimePiece() {
            return timePiece;
        }

        public void setTimePiece(String timePiece) {
            this.timePiece = timePiece;
        }
    }
}
