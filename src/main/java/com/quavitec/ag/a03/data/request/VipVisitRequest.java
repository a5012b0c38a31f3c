/*
 * Carries the booking details as text: user name, phone number, visit date, a numbers field and a
 * code type; each is stored by its setter and returned unchanged by its getter.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request booking a VIP visit.
 */
public class VipVisitRequest extends BaseRequestObject {
    private String userName;
    private String mobileNo;
    private String visitDate;
    private String numbers;
    /**
     * The one field beyond TravelRequest, which otherwise holds the same four fields.
     */
    private String codeType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public String getCodeType() {
        return codeType;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }
}
