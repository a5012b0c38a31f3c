/*
 * The start-up body holds five independent strings read through getters, and each one is null when
 * the server leaves it out.
 */
package com.quavitec.ag.a03.data.response;

/**
 * Start-up info: notice texts, the address service URL and the splash page's ad (image, link).
 */
public class WelcomeResponseObject extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String info;
        private String webInfo;
        /**
         * LockRecordDao.saveAddrServiceUrl can persist this value into the stored UrlData row.
         */
        private String addrServiceUrl;
        /**
         * This is the splash page image, paired with adLink as the link behind it.
         */
        private String newAdUrl;
        private String adLink;

        public String getInfo() {
            return info;
        }

        public String getWebInfo() {
            return webInfo;
        }

        public String getAddrServiceUrl() {
            return addrServiceUrl;
        }

        public String getNewAdUrl() {
            return newAdUrl;
        }

        public String getAdLink() {
            return adLink;
        }
    }
}
