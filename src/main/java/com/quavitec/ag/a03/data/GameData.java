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

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public Integer getTryFlag() {
        return tryFlag;
    }

    public void setTryFlag(Integer tryFlag) {
        this.tryFlag = tryFlag;
    }
}
