package com.valvonex.skynet.statistics.models;

/**
 * Written for this project (the skynet SDK's models are not in the tree): the signed-in user that
 * MainPresenter registers with SkynetStatistics.setUser; QueueDispatcher sends it with each batch.
 * Field names are the JSON keys.
 */
public class StatisticsUserModel {
    private String user_id;
    private String star_level;
    private String before_login_date;
    private String created_date;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getBefore_login_date() {
        return before_login_date;
    }

    public void setBefore_login_date(String before_login_date) {
        this.before_login_date = before_login_date;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }
}
