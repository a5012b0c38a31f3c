/*
 * Lists the games under body.data as DataBean entries of four strings: code, name, type and icon
 * URL.
 */
package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * The QG lottery games.
 */
public class QGgglResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * gameCode identifies a game; gameName is display text only.
             */
            private String gameCode;
            private String gameName;
            /**
             * gameType arrives as free text, so match it exactly, case included.
             */
            private String gameType;
            private String iconUrl;

            public String getGameCode() {
                return gameCode;
            }

            public String getGameName() {
                return gameName;
            }

            public String getGameType() {
                return gameType;
            }

            public String getIconUrl() {
                return iconUrl;
            }
        }
    }
}
