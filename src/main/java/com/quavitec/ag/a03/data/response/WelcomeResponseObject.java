package com.quavitec.ag.a03.data.response;

/**
 * Start-up info: notice texts and the address service URL.
 */
public class WelcomeResponseObject extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String info;
        private String webInfo;
        private String addrServiceUrl;

        public String getInfo() {
            return info;
        }

        public String getWebInfo() {
            return webInfo;
        }

        public String getAddrServiceUrl() {
            return addrServiceUrl;
        }
    }
}
