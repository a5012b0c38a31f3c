/*
 * Names one game by id and platform code, with a flag for which way the favourite changes; values
 * pass through the setters and getters unchanged.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request adding (flag 1) or removing (flag -1) a favourite game.
 */
public class UpdateFavoriteRequest extends BaseRequestObject {
    private String gameId;
    /**
     * Any Integer or null is stored; nothing limits it to 1 or -1 here.
     */
    private Integer flag;
    private String platformCode;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }
}
