/*
 * Holds five profile values as text, birth and gender included; each setter stores its value, each
 * getter returns it unchanged, and a field never set stays null.
 */
package com.quavitec.ag.a03.data.request;

/**
 * Request changing the profile; only the fields that are set are sent.
 */
public class ModifyUserInfoRequest extends BaseRequestObject {
    private String realName;
    private String gender;
    /**
     * A String, so no date format is checked here; the text is kept as the caller wrote it.
     */
    private String birth;
    private String address;
    private String avatar;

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

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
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
}
