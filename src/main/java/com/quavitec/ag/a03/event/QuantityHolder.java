/*
 * Holds one int quantity from the constructor, exposed read-only.
 */
package com.quavitec.ag.a03.event;

public class QuantityHolder {
    private int value = 0;
    public QuantityHolder(int value){
        this.value = value;
    }
    public int getValue(){
        return this.value;
    }
}
