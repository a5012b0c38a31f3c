/*
 * Holds one string value passed to the constructor and only read afterwards.
 */
package com.quavitec.ag.a03.event;

public class StringHolder {
    private String value = "";
    public StringHolder(String value){
        this.value = value;
    }
    public String getValue(){
        return this.value;
    }
}
