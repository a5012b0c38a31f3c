package com.quavitec.ag.a03.data.response;

/**
 * The app upgrade (flag 0 none, 1 optional, 2 forced) and the H5 package version.
 */
public class UpgradeResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private Integer flag;
        private String versionCode;
        private String appDownUrl;
        private UpgradeDesc upgradeDesc;
        private String h5DownUrl;
        private Integer h5VersionId;
        private String h5Md5;

        public Integer getFlag() {
            return flag;
        }

        public void setFlag(Integer flag) {
            this.flag = flag;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getAppDownUrl() {
            return appDownUrl;
        }

        public void setAppDownUrl(String appDownUrl) {
            this.appDownUrl = appDownUrl;
        }

        public UpgradeDesc getUpgradeDesc() {
            return upgradeDesc;
        }

        public void setUpgradeDesc(UpgradeDesc upgradeDesc) {
            this.upgradeDesc = upgradeDesc;
        }

        public String getH5DownUrl() {
            return h5DownUrl;
        }

        public void setH5DownUrl(String h5DownUrl) {
            this.h5DownUrl = h5DownUrl;
        }

        public Integer getH5VersionId() {
            return h5VersionId;
        }

        public void setH5VersionId(Integer h5VersionId) {
            this.h5VersionId = h5VersionId;
        }

        public String getH5Md5() {
            return h5Md5;
        }

        public void setH5Md5(String h5Md5) {
            this.h5Md5 = h5Md5;
        }
    }

    public static class UpgradeDesc {
        private String des;

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }
}
