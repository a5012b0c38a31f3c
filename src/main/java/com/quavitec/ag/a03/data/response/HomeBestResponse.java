package com.quavitec.ag.a03.data.response;

import com.quavitec.ag.a03.data.BannerImageObj;
import java.util.List;

/**
 * The home page ("精选推荐"): banners, hot games, top players and the latest withdrawal info.
 */
public class HomeBestResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private List<BannerImageObj> banners;
        private List<HotGameObj> hotGames;
        private List<TopPlayerObj> topPlayers;
        private String withdrawTime;
        private String withdrawNumber;

        public List<BannerImageObj> getBanners() {
            return banners;
        }

        public void setBanners(List<BannerImageObj> banners) {
            this.banners = banners;
        }

        public List<HotGameObj> getHotGames() {
            return hotGames;
        }

        public void setHotGames(List<HotGameObj> hotGames) {
            this.hotGames = hotGames;
        }

        public List<TopPlayerObj> getTopPlayers() {
            return topPlayers;
        }

        public void setTopPlayers(List<TopPlayerObj> topPlayers) {
            this.topPlayers = topPlayers;
        }

        public String getWithdrawTime() {
            return withdrawTime;
        }

        public void setWithdrawTime(String withdrawTime) {
            this.withdrawTime = withdrawTime;
        }

        public String getWithdrawNumber() {
            return withdrawNumber;
        }

        public void setWithdrawNumber(String withdrawNumber) {
            this.withdrawNumber = withdrawNumber;
        }
    }

    public static class HotGameObj {
        private String gameCode;
        private String gameName;

        public String getGameCode() {
            return gameCode;
        }

        public void setGameCode(String gameCode) {
            this.gameCode = gameCode;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }
    }

    /**
     * A player of the profit ranking.
     */
    public static class TopPlayerObj {
        private String loginName;
        private String gameName;
        private String amount;

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
