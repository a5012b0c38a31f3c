/*
 * Search results come nested as body.data, a list of the shared GameData model, and body or data
 * is null when the server leaves them out.
 */
package com.quavitec.ag.a03.data.response;

import com.quavitec.ag.a03.data.GameData;
import java.util.List;

/**
 * Games matching a search.
 */
public class QueryGameListResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<GameData> data;

        public List<GameData> getData() {
            return data;
        }
    }
}
