/*
 * Wraps one int slot value from the constructor, with no setter.
 */
package com.quavitec.ag.a03.event;

public class SlotHolder {
    private int value = 0;
    public SlotHolder(int value){
        this.value = value;
    }
    public int getValue(){
        return this.value;
    }
}
