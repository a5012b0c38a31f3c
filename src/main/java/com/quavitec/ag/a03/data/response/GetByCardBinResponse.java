package com.quavitec.ag.a03.data.response;

/**
 * The bank of a card number (by its BIN): icon URL, name and card type text.
 */
public class GetByCardBinResponse extends BaseResponseObject {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String bankIcon;
        private String bankName;
        private String cardTypeDesc;

        public String getBankIcon() {
            return bankIcon;
        }

        public void setBankIcon(String bankIcon) {
            this.bankIcon = bankIcon;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getCardTypeDesc() {
            return cardTypeDesc;
        }

        public void setCardTypeDesc(String cardTypeDesc) {
            this.cardTypeDesc = cardTypeDesc;
        }
    }
}
