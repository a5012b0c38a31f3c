package com.quavitec.ag.a03.data.response;

import java.util.HashMap;

/**
 * The URL of a game and, for PT games, the parameters to post to it (passed on as JSON).
 */
public class InGameResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String url;
        private PostMap postMap;

        public String getUrl() {
            return url;
        }

        public PostMap getPostMap() {
            return postMap;
        }
    }

    /**
     * All posted parameters as sent by the server; gameType "PT" selects the PT game screen.
     */
    public static class PostMap extends HashMap<String, String> {

        public String getGameType() {
            return get("gameType");
        }
    }
}
