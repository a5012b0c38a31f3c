/*
 * The articles come nested as body.data, a list of the shared TopicArticle model kept in the order
 * the server sends; nothing here sorts them.
 */
package com.quavitec.ag.a03.data.response;

import com.quavitec.ag.a03.data.TopicArticle;
import java.util.List;

/**
 * The articles of the "话题" page, newest first.
 */
public class TopicArticleResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<TopicArticle> data;

        public List<TopicArticle> getData() {
            return data;
        }
    }
}
