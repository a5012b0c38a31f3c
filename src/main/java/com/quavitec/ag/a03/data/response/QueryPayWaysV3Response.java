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

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private List<PayTypeObject> payTypeList;
        private Integer lastPayType;

        public List<PayTypeObject> getPayTypeList() {
            return payTypeList;
        }

        public void setPayTypeList(List<PayTypeObject> payTypeList) {
            this.payTypeList = payTypeList;
        }

        public Integer getLastPayType() {
            return lastPayType;
        }

        public void setLastPayType(Integer lastPayType) {
            this.lastPayType = lastPayType;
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

        public void setPayTypeTip(String payTypeTip) {
            this.payTypeTip = payTypeTip;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public int getPayItemIcon() {
            return payItemIcon;
        }

        public void setPayItemIcon(int payItemIcon) {
            this.payItemIcon = payItemIcon;
        }
    }
}
