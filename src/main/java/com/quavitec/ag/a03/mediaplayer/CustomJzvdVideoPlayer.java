package com.quavitec.ag.a03.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Both constructors only delegate. Each state override below runs the parent step first and then
 * calls a with seven View.INVISIBLE values.
 */
@NBSInstrumented
public class CustomJzvdVideoPlayer extends JzvdStd{
    public CustomJzvdVideoPlayer(Context context) {
        super(context);
    }

    public CustomJzvdVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 每次状态变化后隐藏全部控件
    @Override
    public void a(cn.jzvd.a_2 jzDataSource, int screen) {
        super.a(jzDataSource, screen);
        // This call comes after super.a, so its seven values are the last ones this method
        // applies. Calling it before super would let the parent step apply its values afterwards.
        a(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    /**
     * Same order as above: parent step first, then the seven INVISIBLE values.
     */
    @Override
    public void T() {
        super.T();
        a(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    @Override
    public void U() {
        super.U();
        a(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    @Override
    public void N() {
        super.N();
        a(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    @Override
    public void S() {
        super.S();
        a(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    @Override
    public void R() {
        super.R();
        a(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    @Override
    public void Q() {
        super.Q();
        a(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    @Override
    public void P() {
        super.P();
        a(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    @Override
    public void O() {
        super.O();
        a(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    /**
     * The parent onTouch is never called, so its touch handling does not run. Returning false
     * leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // 不拦截触摸事件
        return false;
    }

    /**
     * The parent onClick is not called. Only the trace enter/exit pair runs for a click.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

}
