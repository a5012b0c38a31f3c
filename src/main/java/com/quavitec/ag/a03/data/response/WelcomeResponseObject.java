package com.quavitec.ag.a03.data.response;

/**
 * Start-up info: notice texts and the address service URL.
 */
public class WelcomeResponseObject extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String info;
        private String webInfo;
        private String addrServiceUrl;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getWebInfo() {
            return webInfo;
        }

        public void setWebInfo(String webInfo) {
            this.webInfo = webInfo;
        }

        public String getAddrServiceUrl() {
            return addrServiceUrl;
        }

        public void setAddrServiceUrl(String addrServiceUrl) {
            this.addrServiceUrl = addrServiceUrl;
        }
    }
}
