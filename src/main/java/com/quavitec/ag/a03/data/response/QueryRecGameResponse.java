/*
 * The body is a bare JSON array of GameData with no wrapper object, so getBody returns the list
 * itself.
 */
package com.quavitec.ag.a03.data.response;

import com.quavitec.ag.a03.data.GameData;
import java.util.List;

/**
 * The recommended (hot) games.
 */
public class QueryRecGameResponse extends BaseResponseObject {
    private List<GameData> body;

    public List<GameData> getBody() {
        return body;
    }
}
