package com.quavitec.ag.a03.data.response;

/**
 * The bank of a card number (by its BIN): icon URL, name and card type text.
 */
public class GetByCardBinResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String bankIcon;
        private String bankName;
        private String cardTypeDesc;

        public String getBankIcon() {
            return bankIcon;
        }

        public String getBankName() {
            return bankName;
        }

        public String getCardTypeDesc() {
            return cardTypeDesc;
        }
    }
}
