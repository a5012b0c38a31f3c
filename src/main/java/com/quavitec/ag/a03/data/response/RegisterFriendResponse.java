/*
 * The friend list is nested as body.aentCustomerRsp. That object carries one page of FriendObj
 * rows together with the total page count, which a reader uses to know how many pages exist.
 */
package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * The registered referred friends (a page, or every page as FriendRequestManager reads them).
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
        /**
         * This is boxed, so it is null when the key is absent, and unboxing it then throws.
         */
        private Integer totalPage;

        public List<FriendObj> getData() {
            return data;
        }

        /**
         * This is the only setter in the file, and it lets a reader replace the rows, for example
         * with rows gathered from several pages into one list.
         */
        public void setData(List<FriendObj> data) {
            this.data = data;
        }

        public Integer getTotalPage() {
            return totalPage;
        }
    }

    /**
     * Both the login name and the creation date are plain strings, so any date handling needs
     * parsing first.
     */
    public static class FriendObj {
        private String loginName;
        private String createDate;

        public String getLoginName() {
            return loginName;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
