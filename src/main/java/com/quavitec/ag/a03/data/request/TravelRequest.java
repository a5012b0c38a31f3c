/*
 * Carries the sign-up details as text: phone number, visit date, user name and a numbers field;
 * each is stored and returned unchanged.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request signing up for the VIP travel.
 */
public class TravelRequest extends BaseRequestObject {
    private String mobileNo;
    /**
     * Text rather than a date type, so no format is checked here.
     */
    private String visitDate;
    private String userName;
    private String numbers;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNumbers() {
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }
}
