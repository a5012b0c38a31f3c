/*
 * Holds one int code, set by the constructor and only read afterwards.
 */
package com.quavitec.ag.a03.event;

public class CodeHolder {
    private int value = 0;
    public CodeHolder(int value){
        this.value = value;
    }
    public int getValue(){
        return this.value;
    }
}
