/*
 * Nests the chat address three levels deep: body, then imageGroups, then the GROUP_A03_800Addr
 * list, whose entries each hold one imgUrl.
 */
package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * The live800 chat address, as the first image entry of the group GROUP_A03_800Addr.
 */
public class GetLive800AddressResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private ImageGroups imageGroups;

        public ImageGroups getImageGroups() {
            return imageGroups;
        }
    }

    public static class ImageGroups {
        /**
         * A null or empty list means no address, so check it before taking the first entry.
         */
        private List<ImageObj> GROUP_A03_800Addr;

        public List<ImageObj> getGROUP_A03_800Addr() {
            return GROUP_A03_800Addr;
        }
    }

    public static class ImageObj {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
