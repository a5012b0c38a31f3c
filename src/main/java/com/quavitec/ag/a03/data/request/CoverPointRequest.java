package com.quavitec.ag.a03.data.request;

/**
 * Request of a tracking point: the tag id, the referring page and the page URL, with the tag's
 * details carried as a JSON string of {@link Data} in {@code data}.
 */
public class CoverPointRequest extends BaseRequestObject {
    private String tag_id;
    private String referer;
    private String page_url;
    private String data;

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Details of the tracked tag and the id of the procedure it belongs to.
     */
    public static class Data {
        private String tag_name;
        private String tag_type;
        private String tag_action;
        private String tag_index;
        private String procedure_id;

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getTag_type() {
            return tag_type;
        }

        public void setTag_type(String tag_type) {
            this.tag_type = tag_type;
        }

        public String getTag_action() {
            return tag_action;
        }

        public void setTag_action(String tag_action) {
            this.tag_action = tag_action;
        }

        public String getTag_index() {
            return tag_index;
        }

        public void setTag_index(String tag_index) {
            this.tag_index = tag_index;
        }

        public String getProcedure_id() {
            return procedure_id;
        }

        public void setProcedure_id(String procedure_id) {
            this.procedure_id = procedure_id;
        }
    }
}
