package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * Answers of the referral calls that FriendRequestManager unwraps for its callers: the share list
 * (body.data), the share counts (body.unfinishedCount, body.onlineCount) and the income
 * (body.amount).
 */
public class FriendShareResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private List<ShareObj> data;
        private Integer unfinishedCount;
        private Integer onlineCount;
        private String amount;

        public List<ShareObj> getData() {
            return data;
        }

        public Integer getUnfinishedCount() {
            return unfinishedCount;
        }

        public Integer getOnlineCount() {
            return onlineCount;
        }

        public String getAmount() {
            return amount;
        }
    }

    public static class ShareObj {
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
