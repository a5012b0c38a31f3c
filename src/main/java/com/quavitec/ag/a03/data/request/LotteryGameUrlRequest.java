/*
 * Carries the game to open, by id, code, name and type, plus the callback path; each setter stores
 * its value and each getter reads it back unchanged, and nothing here checks them.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request of the URL of a lottery game; callbackPath is where the game returns to.
 */
public class LotteryGameUrlRequest extends BaseRequestObject {
    /**
     * An Integer, unlike the text game id of InGameRequest, and null when the caller leaves it
     * unset.
     */
    private Integer gameId;
    private String gameCode;
    private String gameName;
    private String gameType;
    private String callbackPath;

    public Integer getGameId() {
        return gameId;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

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

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getCallbackPath() {
        return callbackPath;
    }

    public void setCallbackPath(String callbackPath) {
        this.callbackPath = callbackPath;
    }
}
