package com.quavitec.ag.a03.data.response;

/**
 * The VIP level and the bet progress towards the next level.
 */
public class VipPremiumsReponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private Integer currentLevelId;
        private String currentLevelName;
        private String nextLevelName;
        private String nextLevelDesc;
        private String completed;
        private String currentBet;
        private String betCount;
        private String currentBetName;

        public Integer getCurrentLevelId() {
            return currentLevelId;
        }

        public void setCurrentLevelId(Integer currentLevelId) {
            this.currentLevelId = currentLevelId;
        }

        public String getCurrentLevelName() {
            return currentLevelName;
        }

        public void setCurrentLevelName(String currentLevelName) {
            this.currentLevelName = currentLevelName;
        }

        public String getNextLevelName() {
            return nextLevelName;
        }

        public void setNextLevelName(String nextLevelName) {
            this.nextLevelName = nextLevelName;
        }

        public String getNextLevelDesc() {
            return nextLevelDesc;
        }

        public void setNextLevelDesc(String nextLevelDesc) {
            this.nextLevelDesc = nextLevelDesc;
        }

        public String getCompleted() {
            return completed;
        }

        public void setCompleted(String completed) {
            this.completed = completed;
        }

        public String getCurrentBet() {
            return currentBet;
        }

        public void setCurrentBet(String currentBet) {
            this.currentBet = currentBet;
        }

        public String getBetCount() {
            return betCount;
        }

        public void setBetCount(String betCount) {
            this.betCount = betCount;
        }

        public String getCurrentBetName() {
            return currentBetName;
        }

        public void setCurrentBetName(String currentBetName) {
            this.currentBetName = currentBetName;
        }
    }
}
