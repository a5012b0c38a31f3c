/*
 * Gathers the home page's data in one body: three lists for banners, hot games and top players,
 * plus two withdrawal strings; each list is null, not empty, when absent.
 */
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

    public static class BodyBean {
        private List<BannerImageObj> banners;
        private List<HotGameObj> hotGames;
        private List<TopPlayerObj> topPlayers;
        /**
         * Withdrawal time and number both stay text as sent, so parse them before any arithmetic.
         */
        private String withdrawTime;
        private String withdrawNumber;

        public List<BannerImageObj> getBanners() {
            return banners;
        }

        public List<HotGameObj> getHotGames() {
            return hotGames;
        }

        public List<TopPlayerObj> getTopPlayers() {
            return topPlayers;
        }

        public String getWithdrawTime() {
            return withdrawTime;
        }

        public String getWithdrawNumber() {
            return withdrawNumber;
        }
    }

    public static class HotGameObj {
        /**
         * gameCode is the game's identifier; gameName is display text.
         */
        private String gameCode;
        private String gameName;

        public String getGameCode() {
            return gameCode;
        }

        public String getGameName() {
            return gameName;
        }
    }

    /**
     * A player of the profit ranking.
     */
    public static class TopPlayerObj {
        private String loginName;
        private String gameName;
        /**
         * Profit amount as text; ranking by it needs parsing, since as strings "90" sorts after
         * "100".
         */
        private String amount;

        public String getLoginName() {
            return loginName;
        }

        public String getGameName() {
            return gameName;
        }

        public String getAmount() {
            return amount;
        }
    }
}
