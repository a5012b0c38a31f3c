/*
 * Carries one boolean chosen by the constructor; nothing changes it later.
 */
package com.quavitec.ag.a03.event;

public class FlagHolder {
    private boolean enabled = true;
    public FlagHolder(boolean enabled){
        this.enabled = enabled;
    }
    public boolean getEnabled(){
        return this.enabled;
    }
}
