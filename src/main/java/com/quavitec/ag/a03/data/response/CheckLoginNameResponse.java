package com.quavitec.ag.a03.data.response;

/**
 * Whether a login name is taken (flag 1).
 */
public class CheckLoginNameResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private Integer flag;

        public Integer getFlag() {
            return flag;
        }

        public void setFlag(Integer flag) {
            this.flag = flag;
        }
    }
}
