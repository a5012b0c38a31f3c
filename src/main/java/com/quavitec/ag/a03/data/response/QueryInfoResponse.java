/*
 * The points total sits at body.integralCount as a boxed Long, which is null when the server
 * leaves it out, so unboxing it needs a check first.
 */
package com.quavitec.ag.a03.data.response;

/**
 * The account's points.
 */
public class QueryInfoResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private Long integralCount;

        public Long getIntegralCount() {
            return integralCount;
        }
    }
}
