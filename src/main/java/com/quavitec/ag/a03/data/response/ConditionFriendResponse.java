/*
 * Wraps a paged friend list two levels deep: body carries the head count and aentCustomerRsp,
 * which holds the page's FriendObj entries and the page total.
 */
package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * A page of the referred friends that met the gift conditions.
 */
public class ConditionFriendResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Boxed Integer, so it is null when the count is missing; unboxing it straight into an int
         * would throw.
         */
        private Integer personNum;
        private AentCustomerRsp aentCustomerRsp;

        public Integer getPersonNum() {
            return personNum;
        }

        public AentCustomerRsp getAentCustomerRsp() {
            return aentCustomerRsp;
        }
    }

    public static class AentCustomerRsp {
        private List<FriendObj> data;
        /**
         * Number of pages available, for deciding whether more friends can be loaded.
         */
        private Integer totalPage;

        public List<FriendObj> getData() {
            return data;
        }

        public Integer getTotalPage() {
            return totalPage;
        }
    }

    /**
     * A referred friend.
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
