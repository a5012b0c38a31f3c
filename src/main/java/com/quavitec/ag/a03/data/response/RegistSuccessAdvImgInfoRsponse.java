/*
 * The adverts arrive as body.data, with one DataBean per advert pairing an image address with a
 * link.
 */
package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * The adverts of the registration success page.
 */
public class RegistSuccessAdvImgInfoRsponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Both fields are strings, and either one is null when the server omits it.
         */
        public static class DataBean {
            private String imgAddress;
            private String imgLink;

            public String getImgAddress() {
                return imgAddress;
            }

            public String getImgLink() {
                return imgLink;
            }
        }
    }
}
