/*
 * Shows a received image message: it inflates liv_item_chat_balloon_image_he into itself, finds
 * the avatar, the system-time row and the sizing container, and adds the given MessageLayout to
 * liv_image_rl. setTime, setPhotoBitmap and setBubbleLayoutParams then fill in the time header,
 * the avatar and the outer size. It follows the same steps as the text bubble, but with a smaller
 * fixed padding around the content.
 */
package com.lornetec.live800lib.ui.view.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
 * 图片消息气泡(接收)
 */
public class AcceptImageBubbleView extends BubbleView {
    /**
     * Sizing container (liv_size_rl) whose layout params setBubbleLayoutParams rewrites.
     */
    private RelativeLayout reLativelayout = null;
    private ImageView imageView = null;
    private RelativeLayout showRl = null;
    private RelativeLayout imageRl = null;
    private TextView system_time = null;//系统时间
    private RelativeLayout system_time_rl = null;
    private RoundRectImageView imagePhotoView = null;//头像

    public AcceptImageBubbleView(Context context, MessageLayout mv) {
        super(context, mv);
        initView(context);
        // setLayout must follow initView because it adds mv to imageRl, which initView assigns; mv
        // must not already have a parent or addView throws IllegalStateException.
        setLayout(mv);
    }

    /**
     * 初始化view
     * @param context
     */
    private void initView(Context context) {
        View v = LayoutInflater
                .from(context)
                .inflate(
                        MResource.getIdByName(LIVChaterData.getInstance().getContext(),
                                "layout",
                                "liv_item_chat_balloon_image_he"), this,
                        true);
        reLativelayout = (RelativeLayout) v.findViewById(MResource.getIdByName
                (LIVChaterData.getInstance().getContext(),
                        "id", "liv_size_rl"));
        imageView = (ImageView) v.findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_send_type"));
        showRl = (RelativeLayout) v.findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_chat_show_say_rl"));
        imageRl = (RelativeLayout) v.findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_image_rl"));
        system_time = (TextView) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_system_time"));
        system_time_rl = (RelativeLayout) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_system_time_rl"));
        imagePhotoView = (RoundRectImageView) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_service_photo"));
    }

    private void setLayout(MessageLayout ml) {
        imageRl.addView(ml);
    }

    /**
     * Null hides the time text and its row with GONE; any non-null string, empty included, shows
     * both and sets the text.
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

    public void setPhotoBitmap(String path) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "drawable", "liv_default_avatar1"))
                .showImageOnFail(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "drawable", "liv_default_avatar1"))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The image loads asynchronously into imagePhotoView, with liv_default_avatar1 shown for
        // an empty URI or a failed load and the bitmap cached in memory and on disk.
        ImageLoader.getInstance().displayImage(path, imagePhotoView, options);
    }

    public void setBubbleLayoutParams(int width, int height) {
        // The cast holds only if reLativelayout sits inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reLativelayout
                .getLayoutParams();
        // The caller's width and height are used as pixels; only the 2 dp padding goes through
        // dip2px, and 28 pixels more are added to width. If dip2px returns 4 for 2, a 300 by 200
        // input becomes 336 by 208.
        layoutParams.width = DensityUtil.dip2px(context, 2) * 2 + width + 28;
        layoutParams.height = DensityUtil.dip2px(context, 2) * 2 + height;
        reLativelayout.setLayoutParams(layoutParams);
    }
}
