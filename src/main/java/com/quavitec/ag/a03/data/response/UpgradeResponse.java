/*
 * One body carries two independent updates: the app itself, with its flag, versionCode, download
 * URL and description, and the H5 package, with its URL, version id and checksum.
 */
package com.quavitec.ag.a03.data.response;

/**
 * The app upgrade (flag 0 none, 1 optional, 2 forced) and the H5 package version.
 */
public class UpgradeResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * This is boxed, so a missing flag is null rather than 0, and it must be checked before it
         * is compared with 0, 1 or 2.
         */
        private Integer flag;
        private String versionCode;
        private String appDownUrl;
        private UpgradeDesc upgradeDesc;
        private String h5DownUrl;
        /**
         * This is a boxed number, unlike versionCode, which is text, so the two versions are
         * compared in different ways.
         */
        private Integer h5VersionId;
        /**
         * This is the MD5 text sent for the H5 package, available for comparing against a digest
         * of the downloaded file.
         */
        private String h5Md5;

        public Integer getFlag() {
            return flag;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getAppDownUrl() {
            return appDownUrl;
        }

        public UpgradeDesc getUpgradeDesc() {
            return upgradeDesc;
        }

        public String getH5DownUrl() {
            return h5DownUrl;
        }

        public Integer getH5VersionId() {
            return h5VersionId;
        }

        public String getH5Md5() {
            return h5Md5;
        }
    }

    public static class UpgradeDesc {
        private String des;

        public String getDes() {
            return des;
        }
    }
}
