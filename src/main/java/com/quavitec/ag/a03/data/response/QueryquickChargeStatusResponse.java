/*
 * The switches arrive as a list under body.exclusiveConfig800, and each entry names an exclusive
 * line and its status. A caller therefore finds a line by its name and then checks that entry's
 * status.
 */
package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * The quick-charge (exclusive line) switches; status 1 means open.
 */
public class QueryquickChargeStatusResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<ExclusiveConfig800Bean> exclusiveConfig800;

        public List<ExclusiveConfig800Bean> getExclusiveConfig800() {
            return exclusiveConfig800;
        }

        public static class ExclusiveConfig800Bean {
            private String exclusiveLine;
            /**
             * This is a primitive int, so a missing status key reads as 0, which is not 1 and so
             * does not count as open.
             */
            private int status;

            public String getExclusiveLine() {
                return exclusiveLine;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
