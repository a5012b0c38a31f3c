package com.quavitec.ag.a03.data.request;

/**
 * Request moving the local balance into a game platform.
 */
public class ToGameRequest extends BaseRequestObject {
    private String gameCode;

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
