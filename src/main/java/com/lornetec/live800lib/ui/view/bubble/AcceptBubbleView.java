/*
 * Shows a received text message: it inflates liv_item_chat_balloon_he into itself, looks up the
 * avatar, the system-time row and the sizing containers, and places the given MessageLayout inside
 * liv_tv_rl. Callers then fill it in with setTime for the optional time header, setPhotoBitmap for
 * the avatar and setBubbleLayoutParams to size the bubble around the message content. All view
 * lookups happen once in the constructor, so the setters rely on the layout containing each
 * looked-up id.
 */
package com.lornetec.live800lib.ui.view.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.util.DensityUtil;
import com.lornetec.live800lib.ui.view.bubbleLayout.MessageLayout;
import com.lornetec.live800lib.ui.view.roundrectimageview.RoundRectImageView;
import com.lornetec.live800lib.util.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 接收文本消息
 */
public class AcceptBubbleView extends BubbleView {
    private RoundRectImageView imageView = null;
    private RelativeLayout relativeLayout = null;

    private TextView timeTv = null;//时间
    private TextView system_time = null;//系统提示信息
    private RelativeLayout system_time_rl = null;
    private RelativeLayout size_rl = null;
    private RelativeLayout tv_rl = null;

    public AcceptBubbleView(Context context, MessageLayout mv) {
        super(context, mv);
        // initView must run before setLayout, because setLayout adds the message view into tv_rl,
        // which stays null until initView finds it; addView throws IllegalStateException if mv
        // already has a parent.
        initView(context);
        setLayout(mv);
    }

    /**
     * 初始化view的方法:通过唯一标识拿到对应的控件view,再通过不同唯一标记获取到条目上不同的控件
     * @param context
     */
    private void initView(Context context) {
        //转化一个布局得到view,用于获取到控件
        View v = LayoutInflater
                .from(context)
                .inflate(
                        MResource.getIdByName(LIVChaterData.getInstance().getContext(),
                                "layout",
                                "liv_item_chat_balloon_he"), this,
                        true);
        relativeLayout = (RelativeLayout) v.findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_chat_show_say_rl"));
        timeTv = (TextView) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_time_tv"));
        system_time = (TextView) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_system_time"));
        system_time_rl = (RelativeLayout) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_system_time_rl"));
        imageView = (RoundRectImageView) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_service_photo"));
        size_rl = (RelativeLayout) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_size_rl"));
        tv_rl = (RelativeLayout) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_tv_rl"));
    }

    private void setLayout(MessageLayout ml) {
        tv_rl.addView(ml);
    }

    /**
     * A null time hides both the text and its container with GONE, so rows without a time header
     * take no space; any other value, an empty string included, shows both.
     */
    public void setTime(String time) {
        if (time == null) {
            system_time.setVisibility(View.GONE);
            system_time_rl.setVisibility(View.GONE);
            return;
        } else {
            system_time_rl.setVisibility(View.VISIBLE);
            system_time.setVisibility(View.VISIBLE);
            system_time.setText(time);
        }
    }

    /**
     * 设置照片
     * @param path
     */
    public void setPhotoBitmap(String path) {
        //加载头像,使用默认头像作为占位图
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "drawable", "liv_default_avatar1"))
                .showImageOnFail(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "drawable", "liv_default_avatar1"))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Loading is asynchronous; liv_default_avatar1 is shown for an empty URI or a failed load,
        // the bitmap is cached in memory and on disk, and RGB_565 uses two bytes per pixel instead
        // of four.
        ImageLoader.getInstance().displayImage(path, imageView, options);
    }

    /**
     * 设置气泡大小
     * @param width
     * @param height
     */
    public void setBubbleLayoutParams(int width, int height) {
        // The cast requires size_rl's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) size_rl
                .getLayoutParams();
        // Width and height are taken as pixels and padded: width gains twice the pixel value
        // dip2px gives for 16 plus a flat 27, height gains twice the value for 8. If dip2px
        // returns 32 and 16, a 200 by 40 input gives 291 by 72.
        layoutParams.width = DensityUtil.dip2px(context, 16) * 2 + width + 27;
        layoutParams.height = DensityUtil.dip2px(context, 8) * 2 + height;
        size_rl.setLayoutParams(layoutParams);
    }
}
