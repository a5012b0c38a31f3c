/*
 * Carries four text values that name one game, each stored and returned as given through its own
 * setter and getter pair; nothing here checks or fills in a field, so any left unset stays null.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request of the entry URL of a game.
 */
public class InGameRequest extends BaseRequestObject {
    /**
     * Text here, while LotteryGameUrlRequest holds its game id as an Integer.
     */
    private String gameId;
    private String gameName;
    private String gameCode;
    private String gameType;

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

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }
}
