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

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private Integer personNum;
        private AentCustomerRsp aentCustomerRsp;

        public Integer getPersonNum() {
            return personNum;
        }

        public void setPersonNum(Integer personNum) {
            this.personNum = personNum;
        }

        public AentCustomerRsp getAentCustomerRsp() {
            return aentCustomerRsp;
        }

        public void setAentCustomerRsp(AentCustomerRsp aentCustomerRsp) {
            this.aentCustomerRsp = aentCustomerRsp;
        }
    }

    public static class AentCustomerRsp {
        private List<FriendObj> data;
        private Integer totalPage;

        public List<FriendObj> getData() {
            return data;
        }

        public void setData(List<FriendObj> data) {
            this.data = data;
        }

        public Integer getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(Integer totalPage) {
            this.totalPage = totalPage;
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

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
