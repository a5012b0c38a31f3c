/*
 * Shares one INSTANCE, since the constructor is private, and needs no activity reference because
 * it calls the static NewMainActivity.handleStaticClick. NBSEventTraceEngine enter and exit calls
 * bracket it.
 */
package com.quavitec.ag.a03.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class NewMainStaticClickListener implements View.OnClickListener {
    static final View.OnClickListener INSTANCE = new NewMainStaticClickListener();

    private NewMainStaticClickListener() {
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NewMainActivity.handleStaticClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
