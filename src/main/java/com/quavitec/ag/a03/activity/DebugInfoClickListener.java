/*
 * Forwards each click to DebugInfoActivity.handleClick with the tapped view. The call is wrapped
 * in NBSEventTraceEngine enter and exit calls, so the trace brackets the handler.
 */
package com.quavitec.ag.a03.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class DebugInfoClickListener implements View.OnClickListener {
    private final DebugInfoActivity activity;

    DebugInfoClickListener(DebugInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.handleClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
