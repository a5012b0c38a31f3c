package com.quavitec.ag.a03.data.response;

/**
 * Extra account flags; phoneActivityFlag 1 means phone login is enabled.
 */
public class GetByLoginNameExResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private Integer phoneActivityFlag;

        public Integer getPhoneActivityFlag() {
            return phoneActivityFlag;
        }
    }
}
