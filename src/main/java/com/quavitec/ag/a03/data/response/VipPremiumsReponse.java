/*
 * Every progress value in body is a string except the level id, so callers must parse the values
 * before computing or showing progress.
 */
package com.quavitec.ag.a03.data.response;

/**
 * The VIP level and the bet progress towards the next level.
 */
public class VipPremiumsReponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * This is the only numeric field, and it is boxed, so it is null when absent.
         */
        private Integer currentLevelId;
        private String currentLevelName;
        private String nextLevelName;
        private String nextLevelDesc;
        /**
         * This is text like currentBet and betCount, so any ratio between them has to be computed
         * by the caller after parsing.
         */
        private String completed;
        private String currentBet;
        private String betCount;
        private String currentBetName;

        public Integer getCurrentLevelId() {
            return currentLevelId;
        }

        public String getCurrentLevelName() {
            return currentLevelName;
        }

        public String getNextLevelName() {
            return nextLevelName;
        }

        public String getNextLevelDesc() {
            return nextLevelDesc;
        }

        public String getCompleted() {
            return completed;
        }

        public String getCurrentBet() {
            return currentBet;
        }

        public String getBetCount() {
            return betCount;
        }

        public String getCurrentBetName() {
            return currentBetName;
        }
    }
}
