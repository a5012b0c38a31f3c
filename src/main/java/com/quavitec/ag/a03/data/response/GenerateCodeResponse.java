/*
 * Pairs each captcha image with its captchaId, so the id always travels with the picture it
 * belongs to.
 */
package com.quavitec.ag.a03.data.response;

/**
 * An image captcha: its id and the Base64 image.
 */
public class GenerateCodeResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String captchaId;
        /**
         * Base64 text, so decode it before display.
         */
        private String image;

        public String getCaptchaId() {
            return captchaId;
        }

        public String getImage() {
            return image;
        }
    }
}
