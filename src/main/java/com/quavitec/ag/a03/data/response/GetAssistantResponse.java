package com.quavitec.ag.a03.data.response;

import com.quavitec.ag.a03.data.OderObject;
import java.util.List;

/**
 * The customer helper page: frequent questions and the latest deposit or withdrawal (capital).
 */
public class GetAssistantResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private List<Faq> faqs;
        private Capital capital;

        public List<Faq> getFaqs() {
            return faqs;
        }

        public Capital getCapital() {
            return capital;
        }
    }

    public static class Faq {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * The order a reminder can be sent for (type as in OderObject).
     */
    public static class Capital {
        private String referenceId;
        private Integer type;

        public String getReferenceId() {
            return referenceId;
        }

        public Integer getType() {
            return type;
        }
    }
}
