package com.lornetec.live800lib.ui.view.bubbleLayout;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Written for this project (the live800 SDK core is not in the tree): the view holding one
 * message's content (text, image, video or voice views); a bubble adds it to its content area.
 */
public class MessageLayout extends RelativeLayout {

    public MessageLayout(Context context) {
        super(context);
    }
}
