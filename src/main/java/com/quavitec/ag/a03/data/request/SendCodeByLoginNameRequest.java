package com.quavitec.ag.a03.data.request;

/**
 * Request sending an SMS code to the phone bound to the logged-in account, for the given use.
 */
public class SendCodeByLoginNameRequest extends BaseRequestObject {
    private String use;

    public String getUse() {
        return use;
    }

    public void setUse(String use) {
        this.use = use;
    }
}
