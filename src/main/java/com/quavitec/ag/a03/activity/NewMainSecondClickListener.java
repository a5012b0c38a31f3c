/*
 * Forwards each click to NewMainActivity.handleSecondClick on the activity given at construction.
 * The handler is bracketed by NBSEventTraceEngine enter and exit calls, so each tap is traced
 * around it.
 */
package com.quavitec.ag.a03.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class NewMainSecondClickListener implements View.OnClickListener {
    private final NewMainActivity activity;

    NewMainSecondClickListener(NewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.handleSecondClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
