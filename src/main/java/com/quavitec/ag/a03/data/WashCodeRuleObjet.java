package com.quavitec.ag.a03.data;

/**
 * A numbered rule of the wash-code rules page.
 */
public class WashCodeRuleObjet {
    private int number;
    private String content;

    public WashCodeRuleObjet(int number, String content) {
        this.number = number;
        this.content = content;
    }

    public int getNumber() {
        return number;
    }

    public String getContent() {
        return content;
    }
}
