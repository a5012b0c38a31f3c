/*
 * The body is a JSON object keyed by game code rather than a list, so a caller looks up one game
 * by its code and then reads that game's flag and maintenance window.
 */
package com.quavitec.ag.a03.data.response;

import java.util.Map;

/**
 * Game states by game code (e.g. "A03003"): flag 1 open, otherwise in maintenance.
 */
public class QueryGameResponse extends BaseResponseObject {
    private Map<String, GameStatus> body;

    public Map<String, GameStatus> getBody() {
        return body;
    }

    public static class GameStatus {
        /**
         * This is a boxed Integer and is null when absent, so a comparison with 1 has to guard
         * against null before unboxing.
         */
        private Integer flag;
        private String maintainBeginDate;
        private String maintainEndDate;

        public Integer getFlag() {
            return flag;
        }

        public String getMaintainBeginDate() {
            return maintainBeginDate;
        }

        public String getMaintainEndDate() {
            return maintainEndDate;
        }
    }
}
