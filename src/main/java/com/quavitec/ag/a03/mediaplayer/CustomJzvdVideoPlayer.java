/*
 * Keeps every control of a JzvdStd video player hidden, whatever UI state the parent moves it
 * into, and stops it from reacting to touches or clicks. The parent calls setUp and the
 * changeUiTo* methods as playback changes state. Each override lets the parent's state logic run
 * in full and then overwrites the visibility of the controls, so nothing the parent shows stays on
 * screen. onTouch and onClick never call super, so none of the parent's own touch or click
 * handling runs for this view.
 */
package com.quavitec.ag.a03.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Both constructors only delegate. Each state override below runs the parent step first and then
 * calls setAllControlsVisiblity with seven View.INVISIBLE values.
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
    public void setUp(JZDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
        // This call comes after super.setUp, so its seven values are the last ones this method
        // applies. Calling it before super would let the parent step apply its values afterwards.
        setAllControlsVisiblity(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    /**
     * changeUiToNormal and the changeUiTo* overrides below all follow the same super-then-hide
     * order. A new state override needs that same order, or the parent's controls would stay
     * visible in that state.
     */
    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        setAllControlsVisiblity(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        setAllControlsVisiblity(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setAllControlsVisiblity(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        setAllControlsVisiblity(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setAllControlsVisiblity(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        setAllControlsVisiblity(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        setAllControlsVisiblity(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
        setAllControlsVisiblity(
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE
        );
    }

    /**
     * Calling no super skips all of the parent's touch handling. Returning false reports the event
     * as not consumed by this listener.
     */
    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // 不拦截触摸事件
        return false;
    }

    /**
     * Clicks on any of the parent's buttons do nothing here beyond this enter/exit trace pair,
     * because super.onClick is never called.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

}
