package com.quavitec.ag.a03.data;

/**
 * An electronic game of the game search lists.
 */
public class GameData {
    private String gameId;
    private String gameName;
    private String platformCode;
    private String gameType;
    /** 0: the game has no trial mode. */
    private Integer tryFlag;
    /** 1: a favourite of the user. */
    private Integer favoriteFlag;

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getGameType() {
        return gameType;
    }

    public Integer getTryFlag() {
        return tryFlag;
    }

    public Integer getFavoriteFlag() {
        return favoriteFlag;
    }
}
