/*
 * Holds one page of notices: body gives pageNo, totalPage and the NoticeObj rows, whose only
 * mutable field is flag.
 */
package com.quavitec.ag.a03.data.response;

import java.util.List;

/**
 * A page of system notices or letters.
 */
public class GetNoticeResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<NoticeObj> data;
        private Integer pageNo;
        /**
         * When pageNo equals totalPage, the last page is loaded; for example, pageNo 3 of 3 leaves
         * nothing more.
         */
        private Integer totalPage;

        public List<NoticeObj> getData() {
            return data;
        }

        public Integer getPageNo() {
            return pageNo;
        }

        public Integer getTotalPage() {
            return totalPage;
        }
    }

    /**
     * flag "1" read, "0" unread (set on the client from the locally saved ids).
     */
    public static class NoticeObj {
        /**
         * Boxed id, the value matched against the saved read ids; it is null if the notice had
         * none.
         */
        private Integer id;
        private String flag;
        private String title;
        private String content;
        private String publishDate;
        private String createDate;

        public Integer getId() {
            return id;
        }

        public String getFlag() {
            return flag;
        }

        /**
         * The only setter here, letting the client overwrite the server's flag with "1" or "0"
         * after checking its saved ids.
         */
        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
