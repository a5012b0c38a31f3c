/*
 * Nests the recharge entry: body holds imageGroups and domainName, imageGroups holds the
 * GROUP_A03_CHARGE list, and each ImageObj holds two image paths and a LinkParam of two texts.
 */
package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * The quick-recharge entry of the group GROUP_A03_CHARGE and the image domain.
 */
public class ImageListResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private ImageGroups imageGroups;
        /**
         * Image domain sent beside the groups and kept apart from each imgUrl.
         */
        private String domainName;

        public ImageGroups getImageGroups() {
            return imageGroups;
        }

        public String getDomainName() {
            return domainName;
        }
    }

    public static class ImageGroups {
        /**
         * A public field with no getter, read directly; it is null or empty when there is no
         * quick-recharge entry.
         */
        public List<ImageObj> GROUP_A03_CHARGE;
    }

    public static class ImageObj {
        private String imgUrl;
        /**
         * imgExUrl is a second image path beside imgUrl, and either may be null.
         */
        private String imgExUrl;
        private LinkParam linkParam;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgExUrl() {
            return imgExUrl;
        }

        public LinkParam getLinkParam() {
            return linkParam;
        }
    }

    /**
     * first: the account name text, second: the limit amount text.
     */
    public static class LinkParam {
        private String first;
        private String second;

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }
    }
}
