package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * The pay types offered and the one used last.
 */
public class QueryPayWaysV3Response extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<PayTypeObject> payTypeList;
        private Integer lastPayType;

        public List<PayTypeObject> getPayTypeList() {
            return payTypeList;
        }

        public Integer getLastPayType() {
            return lastPayType;
        }
    }

    /**
     * itemType: 0 label, 1 pay channel, 2 "other pay types" label; payItemIcon a drawable.
     */
    public static class PayTypeObject {
        private int payType;
        private String payTypeName;
        private String payTypeTip;
        private int itemType;
        private int payItemIcon;

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getPayTypeName() {
            return payTypeName;
        }

        public void setPayTypeName(String payTypeName) {
            this.payTypeName = payTypeName;
        }

        public String getPayTypeTip() {
            return payTypeTip;
        }

        public int getItemType() {
            return itemType;
        }

        public int getPayItemIcon() {
            return payItemIcon;
        }
    }
}
