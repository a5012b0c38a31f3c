/*
 * Holds one page of OderObject trading records, with its pageNo and totalPage, in body.
 */
package com.quavitec.ag.a03.data.response;

import com.quavitec.ag.a03.data.OderObject;
import java.util.List;

/**
 * A page of trading records.
 */
public class OrderRecordResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<OderObject> data;
        private Integer pageNo;
        private Integer totalPage;

        public List<OderObject> getData() {
            return data;
        }

        /**
         * Replaces the page's rows and stores the given list as it is, so later changes to that
         * list show here.
         */
        public void setData(List<OderObject> data) {
            this.data = data;
        }

        public Integer getPageNo() {
            return pageNo;
        }

        public Integer getTotalPage() {
            return totalPage;
        }
    }
}
