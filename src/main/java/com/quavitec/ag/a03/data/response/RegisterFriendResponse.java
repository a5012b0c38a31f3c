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

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private AentCustomerRsp aentCustomerRsp;

        public AentCustomerRsp getAentCustomerRsp() {
            return aentCustomerRsp;
        }

        public void setAentCustomerRsp(AentCustomerRsp aentCustomerRsp) {
            this.aentCustomerRsp = aentCustomerRsp;
        }
    }

    public static class AentCustomerRsp {
        private List<FriendObj> data;

        public List<FriendObj> getData() {
            return data;
        }

        public void setData(List<FriendObj> data) {
            this.data = data;
        }
    }

    public static class FriendObj {
        private String createDate;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
