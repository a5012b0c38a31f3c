/*
 * Read-only tag of a tracking report. It uses the same snake_case names as CoverPointRequest.Data,
 * so a tag's name, type, action and index can be copied across one for one, with tag_id going to
 * CoverPointRequest itself.
 */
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

    public String getTag_name() {
        return tag_name;
    }

    public String getTag_type() {
        return tag_type;
    }

    public String getTag_action() {
        return tag_action;
    }

    public String getTag_index() {
        return tag_index;
    }
}
