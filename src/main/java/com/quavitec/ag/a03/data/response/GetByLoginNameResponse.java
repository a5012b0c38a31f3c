/*
 * Holds the account profile in one flat body: text fields for identity and dates, boxed Integer
 * flags and counts, and BigDecimal monthly sums; any field missing from the answer stays null.
 */
package com.quavitec.ag.a03.data.response;

import java.math.BigDecimal;

/**
 * The account's profile. Flags and counts are numbers (mobileNoBind 1 = bound), monthly amounts
 * are decimals.
 */
public class GetByLoginNameResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String loginName;
        private String realName;
        private String gender;
        private String birthday;
        private String address;
        private String avatar;
        /**
         * Dates stay strings in whatever form the answer used; parse them before comparing.
         */
        private String registDate;
        private String lastLoginDate;
        private String loginDate;
        /**
         * mobileNo is the number itself; whether it is bound is told by mobileNoBind.
         */
        private String mobileNo;
        /**
         * Compare with equals or after a null check, since unboxing a missing value throws.
         */
        private Integer mobileNoBind;
        private String verifyCode;
        /**
         * starLevel is the number and starLevelName its display text; the two arrive separately.
         */
        private Integer starLevel;
        private String starLevelName;
        private Integer depositLevel;
        /**
         * bankCardNum and btcNum are counts that are null, not zero, when absent.
         */
        private Integer bankCardNum;
        private Integer btcNum;
        /**
         * Monthly promo and rebate sums as BigDecimal; compare with compareTo, since equals also
         * weighs the scale.
         */
        private BigDecimal promoAmountByMonth;
        private BigDecimal rebatedAmountByMonth;

        public String getLoginName() {
            return loginName;
        }

        public String getRealName() {
            return realName;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAddress() {
            return address;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRegistDate() {
            return registDate;
        }

        public String getLastLoginDate() {
            return lastLoginDate;
        }

        public String getLoginDate() {
            return loginDate;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public Integer getMobileNoBind() {
            return mobileNoBind;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public Integer getStarLevel() {
            return starLevel;
        }

        public String getStarLevelName() {
            return starLevelName;
        }

        public Integer getDepositLevel() {
            return depositLevel;
        }

        public Integer getBankCardNum() {
            return bankCardNum;
        }

        public Integer getBtcNum() {
            return btcNum;
        }

        public BigDecimal getPromoAmountByMonth() {
            return promoAmountByMonth;
        }

        public BigDecimal getRebatedAmountByMonth() {
            return rebatedAmountByMonth;
        }
    }
}
