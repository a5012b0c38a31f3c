package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * A page of registered referred friends.
 */
public class RegisterFriendResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private AentCustomerRsp aentCustomerRsp;

        public AentCustomerRsp getAentCustomerRsp() {
            return aentCustomerRsp;
        }
    }

    public static class AentCustomerRsp {
        private List<FriendObj> data;

        public List<FriendObj> getData() {
            return data;
        }
    }

    public static class FriendObj {
        private String createDate;

        public String getCreateDate() {
            return createDate;
        }
    }
}
