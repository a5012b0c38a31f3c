package com.lornetec.live800lib.live800sdk.response;

/**
 * Written for this project (the live800 SDK core is not in the tree): the connect response kept by
 * LIVChaterData. LIVHttpDeal.uploadFile builds the upload URL from its file server URL and token.
 */
public class LIVConnectResponse {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String fileServerUrl;
        private String token;

        public String getFileServerUrl() {
            return fileServerUrl;
        }

        public void setFileServerUrl(String fileServerUrl) {
            this.fileServerUrl = fileServerUrl;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
