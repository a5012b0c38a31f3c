/*
 * The server's pay-type list and the last-used type arrive in body. Each PayTypeObject derives a
 * local icon from its payType code, because the response carries no icon. Setters on payType and
 * payTypeName let callers change those two values after parsing.
 */
package com.quavitec.ag.a03.data.response;

import com.quavitec.ag.a03.R;
import com.quavitec.ag.a03.util.RechargeStatusUtils;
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
        /**
         * This is boxed, so it is null when the response names no last pay type, and it can only
         * be compared with getPayType() after a null check.
         */
        private Integer lastPayType;

        public List<PayTypeObject> getPayTypeList() {
            return payTypeList;
        }

        public Integer getLastPayType() {
            return lastPayType;
        }
    }

    /**
     * itemType: 0 label, 1 pay channel, 2 "other pay types" label; payItemIcon the drawable of the
     * pay type (the server sends no icon).
     */
    public static class PayTypeObject {
        private int payType;
        private String payTypeName;
        private String payTypeTip;
        /**
         * This is a primitive int, so a row with no itemType key reads as 0.
         */
        private int itemType;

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

        /**
         * This maps the pay type code to a drawable. Four fixed codes each pick their own icon,
         * and any other code falls through to a check with RechargeStatusUtils.
         */
        public int getPayItemIcon() {
            switch (payType) {
                case 1: return R.mipmap.icon_pay_online;
                case 90: return R.mipmap.icon_pay_bank;
                case 91: return R.mipmap.icon_pay_wechat;
                case 92: return R.mipmap.icon_pay_alipay;
                // For example, payType 91 returns the WeChat icon directly. A code outside 1, 90,
                // 91 and 92 gets the quick icon only if isValidCoinType accepts it, and otherwise
                // gets the generic icon.
                default: return RechargeStatusUtils.isValidCoinType(payType) ? R.mipmap.icon_pay_quick : R.mipmap.icon_pay_other;
            }
        }
    }
}
