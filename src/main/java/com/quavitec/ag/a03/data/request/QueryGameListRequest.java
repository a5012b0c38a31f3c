package com.quavitec.ag.a03.data.request;

import java.util.List;

/**
 * Request of one page of games matching a name, of one type (e.g. "SLOT", the electronic games;
 * null: all) and with one of the pay lines chosen in the game search filter (e.g. "15-50线"; null:
 * all).
 */
public class QueryGameListRequest extends BaseRequestObject {
    private Integer pageNo;
    private Integer pageSize;
    private String gameName;
    private String gameType;
    private List<String> lines;

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }
}
