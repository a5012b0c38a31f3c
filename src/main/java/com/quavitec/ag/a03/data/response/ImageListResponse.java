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

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private ImageGroups imageGroups;
        private String domainName;

        public ImageGroups getImageGroups() {
            return imageGroups;
        }

        public void setImageGroups(ImageGroups imageGroups) {
            this.imageGroups = imageGroups;
        }

        public String getDomainName() {
            return domainName;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }
    }

    public static class ImageGroups {
        public List<ImageObj> GROUP_A03_CHARGE;
    }

    public static class ImageObj {
        private String imgUrl;
        private String imgExUrl;
        private LinkParam linkParam;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgExUrl() {
            return imgExUrl;
        }

        public void setImgExUrl(String imgExUrl) {
            this.imgExUrl = imgExUrl;
        }

        public LinkParam getLinkParam() {
            return linkParam;
        }

        public void setLinkParam(LinkParam linkParam) {
            this.linkParam = linkParam;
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

        public void setFirst(String first) {
            this.first = first;
        }

        public String getSecond() {
            return second;
        }

        public void setSecond(String second) {
            this.second = second;
        }
    }
}
