package com.lornetec.live800lib.ui.view.bubble;

import android.content.Context;
import android.widget.RelativeLayout;

import com.lornetec.live800lib.ui.view.bubbleLayout.MessageLayout;

/**
 * Written for this project (the live800 SDK core is not in the tree): base of the chat bubbles.
 * A subclass inflates its liv_item_chat_*_he layout into this view and puts the MessageLayout into
 * it; context is kept for the size calculations.
 */
public abstract class BubbleView extends RelativeLayout {

    protected Context context;
    protected MessageLayout messageLayout;

    public BubbleView(Context context, MessageLayout messageLayout) {
        super(context);
        this.context = context;
        this.messageLayout = messageLayout;
    }
}
