/*
 * Builds a title bar: inflates liv_view_actionbar into this RelativeLayout, paints its root with
 * the theme color, and exposes the back icon, title and user button as public fields for callers
 * to fill in. A tap on the back area calls the BackListener given to setListener, or finishes the
 * hosting Activity when none is set. Every resource id is resolved by name through MResource,
 * using the context held by LIVChaterData.
 */
package com.lornetec.live800lib.ui.view.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.ui.view.color.LIVColor;
import com.lornetec.live800lib.util.MResource;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 重写头部view
 */
public class ActionbarView extends RelativeLayout {
    private RelativeLayout root = null;//头部布局
    public ImageView backBtn = null;//返回键
    public TextView titleTv = null;//标题
    public TextView userBtn = null;//会话按钮
    /**
     * Stays null until setListener is called; while it is null, a back tap closes the Activity
     * instead.
     */
    private BackListener listener = null;//点击返回键监听器
    private Context context = null;
    private RelativeLayout liv_back_rl = null;//返回键布局

    /**
     * 构造函数
     * @param context
     */
    public ActionbarView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    //SDK回调用
    public void setListener(BackListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化视图
     * 获取唯一标识对应布局的view,获取每一个图标的唯一标识获取条目控件
     * @param context
     */
    private void initView(Context context) {
        // With attachToRoot true, inflate returns this view itself, so v.findViewById and
        // findViewById search the same tree.
        View v = LayoutInflater.from(context).inflate(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "layout", "liv_view_actionbar"), this, true);
        liv_back_rl = (RelativeLayout)findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_back_rl"));
        // root must be found before its background is set just below; Color.parseColor there
        // throws IllegalArgumentException if the theme color string is not a valid color, which
        // aborts construction.
        root = (RelativeLayout) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_root"));
        //设置头部布局背景色
        root.setBackgroundColor(Color.parseColor(LIVColor.getThemeColor(context)));
        backBtn = (ImageView) v.findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_back_btn"));
        //点击返回
        liv_back_rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The listener is read on each tap, so setListener may be called after
                // construction; without a listener, the context must be an Activity or the cast
                // throws ClassCastException.
                if (listener != null) {
                    listener.onBack();
                } else {
                    ((Activity) context).finish();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        titleTv = (TextView) v.findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_title_tv"));
        userBtn = (TextView) v.findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_user_btn"));
    }

    //接口,发生回调
    public interface BackListener {
        /**
         * 返回
         */
        void onBack();
    }

}
