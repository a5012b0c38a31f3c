/*
 * Holds one int score, set by the constructor and only read.
 */
package com.quavitec.ag.a03.event;

public class ScoreHolder {
    private int value = 0;
    public ScoreHolder(int value){
        this.value = value;
    }
    public int getValue(){
        return this.value;
    }
}
