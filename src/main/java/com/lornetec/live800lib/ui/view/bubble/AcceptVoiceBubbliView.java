/*
 * Shows a received voice message: it inflates liv_item_chat_voice_balloon_he into itself, finds
 * the avatar, the send-state icon, the time text, the unread marker and the system-time row, and
 * adds the given MessageLayout to liv_tv_rl. Callers set the time text with setVoiceTime, the
 * unread marker with setRead and the icon's visibility with setSendType, plus the time header, the
 * avatar and the bubble width. Only the width is adjusted here; the bubble's height is left as the
 * layout gives it.
 */
package com.lornetec.live800lib.ui.view.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.data.LIVChaterData;
import com.lornetec.live800lib.live800sdk.db.bean.LIVMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.util.DensityUtil;
import com.lornetec.live800lib.ui.view.bubbleLayout.MessageLayout;
import com.lornetec.live800lib.ui.view.roundrectimageview.RoundRectImageView;
import com.lornetec.live800lib.util.MResource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 接收语音消息气泡
 */
public class AcceptVoiceBubbliView extends BubbleView {
    private boolean isSendType = false;
    private RelativeLayout reLativelayout = null;
    private RoundRectImageView imagePhotoView = null;
    private ImageView imageView = null;//是否发送完成
    private TextView timeTv = null;//时间
    private TextView system_time = null;//系统时间
    private RelativeLayout system_time_rl = null;
    private RelativeLayout tv_rl = null;
    private RelativeLayout size_rl = null;
    /**
     * Marker shown while the voice message is unread; setRead toggles it.
     */
    private Button is_read = null;

    public AcceptVoiceBubbliView(Context context, MessageLayout mv) {
        super(context, mv);
        initView(context);
        // setLayout depends on initView having assigned tv_rl; mv must have no parent yet or
        // addView throws IllegalStateException.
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
                                "liv_item_chat_voice_balloon_he"), this,
                        true);
        is_read = (Button) v.findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_is_read"));
        reLativelayout = (RelativeLayout) v
                .findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_chat_show_say_rl"));
        imageView = (ImageView) v.findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_send_type"));
        imagePhotoView = (RoundRectImageView) v.findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_service_photo"));
        timeTv = (TextView) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_time_tv"));
        system_time = (TextView) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_system_time"));
        system_time_rl = (RelativeLayout) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_system_time_rl"));
        tv_rl = (RelativeLayout) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_tv_rl"));
        size_rl = (RelativeLayout) findViewById(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "id", "liv_size_rl"));
    }

    private void setLayout(MessageLayout ml) {
        tv_rl.addView(ml);
    }

    /**
     * The int goes straight to setVisibility, so callers must pass View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void setSendType(int is_send_type) {
        imageView.setVisibility(is_send_type);
    }

    public void setVoiceTime(String time) {
        // Makes the time text visible on every call; nothing in this class hides it again.
        timeTv.setVisibility(View.VISIBLE);
        timeTv.setText(time);
    }

    public void setRead(LIVMessage message) {
        // The message content must be a LIVChatVoiceMessage, or the cast throws
        // ClassCastException; a read message hides the marker, an unread one shows it.
        if (((LIVChatVoiceMessage) (message.getMessageContent())).isRead()) {
            is_read.setVisibility(View.GONE);
        } else {
            is_read.setVisibility(View.VISIBLE);
        }
    }

    public void setTime(String time) {
        // Null hides the time text and its row with GONE; any other string, empty included, shows
        // both and sets the text.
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

    public void setBubbleLayoutParams(int width) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) size_rl
                .getLayoutParams();
        // Only width changes: twice the pixel value dip2px gives for 16, plus 27 pixels, is added
        // to the pixel width passed in. If dip2px returns 32 for 16, a width of 120 becomes 211;
        // the existing height is kept.
        layoutParams.width = DensityUtil.dip2px(context, 16) * 2 + width + 27;
        size_rl.setLayoutParams(layoutParams);
    }

    public void setPhotoBitmap(String path) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "drawable", "liv_default_avatar1"))
                .showImageOnFail(MResource.getIdByName(LIVChaterData.getInstance().getContext(), "drawable", "liv_default_avatar1"))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Loads asynchronously with liv_default_avatar1 for an empty URI or a failed load, caching
        // the bitmap in memory and on disk.
        ImageLoader.getInstance().displayImage(path, imagePhotoView, options);
    }
}
