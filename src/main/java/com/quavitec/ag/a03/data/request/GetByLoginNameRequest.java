/*
 * Mutable request of ten boxed Integer flags, each with a getter and a setter. A caller sets to 1
 * only the parts it wants and leaves the others untouched. Untouched flags stay null, which is not
 * the same value as 0, so a new flag must be declared as Integer to keep that default.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request of the account info; each incl flag set to 1 asks the server to include that part.
 */
public class GetByLoginNameRequest extends BaseRequestObject {
    /**
     * Boxed rather than boolean, so the flag can be left out (null) as well as set to a number.
     */
    private Integer inclRealName;
    private Integer inclVerifyCode;
    /**
     * The number and its bind state are separate switches, so asking for one does not ask for the
     * other.
     */
    private Integer inclMobileNo;
    private Integer inclMobileNoBind;
    /**
     * The bank account and the BTC account each have their own flag.
     */
    private Integer inclBankAccount;
    private Integer inclBtcAccount;
    private Integer inclAddress;
    /**
     * This is the same flag that GetByLoginNameExRequest carries on its own.
     */
    private Integer inclPhoneActivityFlag;
    /**
     * The monthly promo amount and the monthly rebated amount are requested separately, one flag
     * each.
     */
    private Integer inclPromoAmountByMonth;
    private Integer inclRebatedAmountByMonth;

    public Integer getInclRealName() {
        return inclRealName;
    }

    public void setInclRealName(Integer inclRealName) {
        this.inclRealName = inclRealName;
    }

    public Integer getInclVerifyCode() {
        return inclVerifyCode;
    }

    public void setInclVerifyCode(Integer inclVerifyCode) {
        this.inclVerifyCode = inclVerifyCode;
    }

    public Integer getInclMobileNo() {
        return inclMobileNo;
    }

    public void setInclMobileNo(Integer inclMobileNo) {
        this.inclMobileNo = inclMobileNo;
    }

    public Integer getInclMobileNoBind() {
        return inclMobileNoBind;
    }

    public void setInclMobileNoBind(Integer inclMobileNoBind) {
        this.inclMobileNoBind = inclMobileNoBind;
    }

    public Integer getInclBankAccount() {
        return inclBankAccount;
    }

    public void setInclBankAccount(Integer inclBankAccount) {
        this.inclBankAccount = inclBankAccount;
    }

    public Integer getInclBtcAccount() {
        return inclBtcAccount;
    }

    public void setInclBtcAccount(Integer inclBtcAccount) {
        this.inclBtcAccount = inclBtcAccount;
    }

    public Integer getInclAddress() {
        return inclAddress;
    }

    public void setInclAddress(Integer inclAddress) {
        this.inclAddress = inclAddress;
    }

    public Integer getInclPhoneActivityFlag() {
        return inclPhoneActivityFlag;
    }

    public void setInclPhoneActivityFlag(Integer inclPhoneActivityFlag) {
        this.inclPhoneActivityFlag = inclPhoneActivityFlag;
    }

    public Integer getInclPromoAmountByMonth() {
        return inclPromoAmountByMonth;
    }

    public void setInclPromoAmountByMonth(Integer inclPromoAmountByMonth) {
        this.inclPromoAmountByMonth = inclPromoAmountByMonth;
    }

    public Integer getInclRebatedAmountByMonth() {
        return inclRebatedAmountByMonth;
    }

    public void setInclRebatedAmountByMonth(Integer inclRebatedAmountByMonth) {
        this.inclRebatedAmountByMonth = inclRebatedAmountByMonth;
    }
}
