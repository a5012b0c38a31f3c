package com.quavitec.ag.a03.data;

/**
 * A statistics tag of a cover-point (page tracking) report.
 */
public class TagItem {
    private String tag_id;
    private String tag_name;
    private String tag_type;
    private String tag_action;
    private String tag_index;

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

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
}
