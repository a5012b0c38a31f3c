/*
 * Shows a received media message using the liv_item_chat_balloon_video_he layout: it inflates that
 * layout into itself, finds the avatar, the sizing container and the system-time row, and adds the
 * given MessageLayout to liv_image_rl. The constructor also keeps the ChatAdapter, and setMessage
 * stores the message for this row. Unlike the text and image bubbles, setBubbleLayoutParams here
 * takes its size in dp and converts it before padding.
 */
package com.lornetec.live800lib.ui.view.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.LIVMessage;
import com.lornetec.live800lib.live800sdk.util.DensityUtil;
import com.lornetec.live800lib.ui.adapter.ChatAdapter;
import com.lornetec.live800lib.ui.view.bubbleLayout.MessageLayout;
import com.lornetec.live800lib.ui.view.roundrectimageview.RoundRectImageView;
import com.lornetec.live800lib.util.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 接收媒体消息气泡
 */
public class AcceptMediaBubbleView extends BubbleView {
    private boolean isSendType = false;
    private RelativeLayout reLativelayout = null;
    private RelativeLayout showRl = null;
    private RelativeLayout imageRl = null;
    private TextView system_time = null;
    /**
     * Set only through setMessage; null until then.
     */
    private LIVMessage message = null;
    private ChatAdapter adapter = null;
    private RelativeLayout system_time_rl = null;
    private RoundRectImageView userPhotoView = null;

    /**
     * 接收视频构造方法
     * @param context
     * @param mv
     * @param adapter
     */
    public AcceptMediaBubbleView(Context context, MessageLayout mv, ChatAdapter adapter) {
        super(context, mv);
        // initView runs first so imageRl is assigned before setLayout adds mv to it; the adapter
        // is stored in between and neither call reads it.
        initView(context);
        this.adapter = adapter;
        setLayout(mv);
    }

    public void setMessage(LIVMessage message) {
        this.message = message;
    }

    /**
     * 初始化控件
     * @param context
     */
    private void initView(Context context) {
        View v = LayoutInflater
                .from(context)
                .inflate(
                        MResource.getIdByName(LIVChaterData.getInstance().getContext(),
                                "layout",
                                "liv_item_chat_balloon_video_he"), this,
                        true);
        userPhotoView = (RoundRectImageView) v.findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_service_photo"));
        reLativelayout = (RelativeLayout) v.findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_size_rl"));
        showRl = (RelativeLayout) v.findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_chat_show_say_rl"));
        imageRl = (RelativeLayout) v.findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_image_rl"));
        system_time = (TextView) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_system_time"));
        system_time_rl = (RelativeLayout) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_system_time_rl"));
    }

    /**
     * 设置视频布局
     * @param ml
     */
    private void setLayout(MessageLayout ml) {
        imageRl.addView(ml);
    }

    /**
     * Null collapses the time row and its text with GONE; any other string, empty included, shows
     * both with that text.
     */
    public void setTime(String time) {
        if (time == null) {
            system_time_rl.setVisibility(View.GONE);
            system_time.setVisibility(View.GONE);
            return;
        } else {
            system_time_rl.setVisibility(View.VISIBLE);
            system_time.setVisibility(View.VISIBLE);
            system_time.setText(time);
        }
    }

    public void setBubbleLayoutParams(int width, int height) {
        // Unlike the other bubbles, width and height arrive in dp and are converted first, then 2
        // dp of padding on each side plus 28 pixels on width are added. If dip2px maps 150 to 300,
        // 100 to 200 and 2 to 4, a 150 by 100 input yields 336 by 208.
        width = DensityUtil.dip2px(context, width);
        height = DensityUtil.dip2px(context, height);
        // The cast requires reLativelayout's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reLativelayout
                .getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(context, 2) * 2 + width + 28;
        layoutParams.height = DensityUtil.dip2px(context, 2) * 2 + height;
        reLativelayout.setLayoutParams(layoutParams);
    }

    public void setPhotoBitmap(String path) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "drawable", "liv_default_avatar"))
                .showImageOnFail(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "drawable", "liv_default_avatar"))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Unlike the other received bubbles, the placeholder for an empty URI or failed load is
        // liv_default_avatar; the load is asynchronous and cached in memory and on disk.
        ImageLoader.getInstance().displayImage(path, userPhotoView,
                options);
    }

}
