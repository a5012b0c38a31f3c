package com.quavitec.ag.a03.data;

/**
 * A game of the game lists (an electronic game of the game search lists, or a game of a Game tab
 * page); an app of the "其他APP" page carries its download link.
 */
public class GameData {
    private String gameId;
    private String gameName;
    private String platformCode;
    private String gameType;
    private String downloadUrl;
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

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Integer getTryFlag() {
        return tryFlag;
    }

    public Integer getFavoriteFlag() {
        return favoriteFlag;
    }
}
