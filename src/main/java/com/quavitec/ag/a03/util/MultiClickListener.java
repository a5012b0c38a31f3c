/*
 * Click listener that hands each click, with its timestamp array, window and callback, to
 * AppUtils.onMultiClick, wrapped in NBSEventTraceEngine enter and exit calls for click tracing.
 * The array changes on every click, so each instance keeps its own burst history.
 */
package com.quavitec.ag.a03.util;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class MultiClickListener implements View.OnClickListener {
    /**
     * Owned by this listener; the same array is passed on every click.
     */
    private final long[] clickTimes;
    private final int intervalMs;
    private final AppUtils.OnMultiClickListener listener;

    MultiClickListener(long[] clickTimes, int intervalMs, AppUtils.OnMultiClickListener listener) {
        this.clickTimes = clickTimes;
        this.intervalMs = intervalMs;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        AppUtils.onMultiClick(this.clickTimes, this.intervalMs, this.listener, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
