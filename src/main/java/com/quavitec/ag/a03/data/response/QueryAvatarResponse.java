/*
 * Gson fills this catalogue from the response JSON, and callers read the base URL, the group names
 * and the avatar path lists through the getters. Each getter returns the parsed reference as it
 * is, or null when the server left that key out.
 */
package com.quavitec.ag.a03.data.response;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Map;

/**
 * The avatar catalogue: base URL, group names by key, avatar paths by group key, the default.
 */
public class QueryAvatarResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String baseUrl;
        private Map<String, String> types;
        private Map<String, List<String>> avatars;
        /**
         * The JSON key is default, which is a Java keyword, so the field takes another name and
         * SerializedName maps it back to that key.
         */
        @SerializedName("default")
        private String _default;

        public String getBaseUrl() {
            return baseUrl;
        }

        public Map<String, String> getTypes() {
            return types;
        }

        public Map<String, List<String>> getAvatars() {
            return avatars;
        }

        public String get_default() {
            return _default;
        }
    }
}
