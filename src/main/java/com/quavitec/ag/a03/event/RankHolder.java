/*
 * Carries one int rank set at construction and never reassigned.
 */
package com.quavitec.ag.a03.event;

public class RankHolder {
    private int value = 0;
    public RankHolder(int value){
        this.value = value;
    }
    public int getValue(){
        return this.value;
    }
}
