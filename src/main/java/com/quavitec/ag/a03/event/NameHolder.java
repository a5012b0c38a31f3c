/*
 * Wraps one name string given to the constructor, with no setter.
 */
package com.quavitec.ag.a03.event;

public class NameHolder {
    private String name;
    public NameHolder(String name){
        this.name = name;
    }
    public String getName(){
        return this.name;
    }
}
