package com.quavitec.ag.a03.data.request;

/**
 * Request of the extended account info; the flag set to 1 asks for the phone-activity flag.
 */
public class GetByLoginNameExRequest extends BaseRequestObject {
    private Integer inclPhoneActivityFlag;

    public Integer getInclPhoneActivityFlag() {
        return inclPhoneActivityFlag;
    }

    public void setInclPhoneActivityFlag(Integer inclPhoneActivityFlag) {
        this.inclPhoneActivityFlag = inclPhoneActivityFlag;
    }
}
