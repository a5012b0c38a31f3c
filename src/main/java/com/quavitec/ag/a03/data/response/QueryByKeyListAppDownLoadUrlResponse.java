/*
 * Two nested beans mirror the JSON nesting, so the link is reached as
 * getBody().getAppDownLoad().getImgLink(). Any level is null when the server omits it, so each
 * step needs a null check.
 */
package com.quavitec.ag.a03.data.response;

/**
 * The app download (share) link from the dynamic parameters.
 */
public class QueryByKeyListAppDownLoadUrlResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private AppDownLoad appDownLoad;

        public AppDownLoad getAppDownLoad() {
            return appDownLoad;
        }
    }

    public static class AppDownLoad {
        private String imgLink;

        public String getImgLink() {
            return imgLink;
        }
    }
}
