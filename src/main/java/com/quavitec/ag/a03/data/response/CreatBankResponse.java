package com.quavitec.ag.a03.data.response;

/**
 * Answer of binding a bank card: the account's real name as now stored.
 */
public class CreatBankResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String realName;

        public String getRealName() {
            return realName;
        }
    }
}
