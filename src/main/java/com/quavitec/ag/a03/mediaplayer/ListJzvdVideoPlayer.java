package com.quavitec.ag.a03.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class ListJzvdVideoPlayer extends JzvdStd {
    public ListJzvdVideoPlayer(Context context) {
        super(context);
    }

    public ListJzvdVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overrides startWindowTiny without calling super, so the parent startWindowTiny never runs for
     * this player.
     */
    @Override
    public void startWindowTiny(){
        // 空实现，不执行父类逻辑
    }
}
