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

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String loginName;
        private String realName;
        private String gender;
        private String birthday;
        private String address;
        private String avatar;
        private String registDate;
        private String lastLoginDate;
        private String loginDate;
        private String mobileNo;
        private Integer mobileNoBind;
        private String verifyCode;
        private Integer starLevel;
        private String starLevelName;
        private Integer depositLevel;
        private Integer bankCardNum;
        private Integer btcNum;
        private BigDecimal promoAmountByMonth;
        private BigDecimal rebatedAmountByMonth;

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRegistDate() {
            return registDate;
        }

        public void setRegistDate(String registDate) {
            this.registDate = registDate;
        }

        public String getLastLoginDate() {
            return lastLoginDate;
        }

        public void setLastLoginDate(String lastLoginDate) {
            this.lastLoginDate = lastLoginDate;
        }

        public String getLoginDate() {
            return loginDate;
        }

        public void setLoginDate(String loginDate) {
            this.loginDate = loginDate;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public Integer getMobileNoBind() {
            return mobileNoBind;
        }

        public void setMobileNoBind(Integer mobileNoBind) {
            this.mobileNoBind = mobileNoBind;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }

        public Integer getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(Integer starLevel) {
            this.starLevel = starLevel;
        }

        public String getStarLevelName() {
            return starLevelName;
        }

        public void setStarLevelName(String starLevelName) {
            this.starLevelName = starLevelName;
        }

        public Integer getDepositLevel() {
            return depositLevel;
        }

        public void setDepositLevel(Integer depositLevel) {
            this.depositLevel = depositLevel;
        }

        public Integer getBankCardNum() {
            return bankCardNum;
        }

        public void setBankCardNum(Integer bankCardNum) {
            this.bankCardNum = bankCardNum;
        }

        public Integer getBtcNum() {
            return btcNum;
        }

        public void setBtcNum(Integer btcNum) {
            this.btcNum = btcNum;
        }

        public BigDecimal getPromoAmountByMonth() {
            return promoAmountByMonth;
        }

        public void setPromoAmountByMonth(BigDecimal promoAmountByMonth) {
            this.promoAmountByMonth = promoAmountByMonth;
        }

        public BigDecimal getRebatedAmountByMonth() {
            return rebatedAmountByMonth;
        }

        public void setRebatedAmountByMonth(BigDecimal rebatedAmountByMonth) {
            this.rebatedAmountByMonth = rebatedAmountByMonth;
        }
    }
}
