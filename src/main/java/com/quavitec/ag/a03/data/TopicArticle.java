package com.quavitec.ag.a03.data;

/**
 * An article of the "话题" page: its header (title, picture, author, reads, date), its page (url)
 * and, for a video article, the video.
 */
public class TopicArticle {
    private String title;
    private String picUrl;
    private String nickName;
    private Integer readNum;
    private String publishDate;
    private String url;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getReadNum() {
        return readNum;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
