package com.quavitec.ag.a03.data.request;

/**
 * Request changing a password (type 2 is the PT password); both passwords are sent encrypted.
 */
public class ModifyPassWordRequest extends BaseRequestObject {
    private String oldPassword;
    private String newPassword;
    private Integer type;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
