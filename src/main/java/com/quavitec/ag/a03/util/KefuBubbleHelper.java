/*
 * Shows the popu_game_kefu layout in a white, shadowed bubble dialog placed below the anchor view,
 * with dp-sized tail and corner radius. It returns the inflated view so the caller can bind its
 * contents.
 */
package com.quavitec.ag.a03.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.quavitec.ag.a03.R;
import com.selsaren.library.util.StringUtils;
import com.xujiaji.happybubble.BubbleLayout;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.Util;

public class KefuBubbleHelper {
    private Context context;
    public KefuBubbleHelper(Context context) {
        this.context = context;
    }

    public View show(View anchorView) {
        int offset = 3;
        // Uses an offset of 12 instead of 3 only when device info is non-empty and Build.MODEL
        // equals that exact string.
        if(!StringUtils.isEmpty(AppInfo.getDeviceInfo()) && Build.MODEL.equals("vivo 1725")){
             offset = 12;
        }
        // Tail length 5 dp, tail width 8 dp and corner radius 2 dp are converted to pixels with
        // this context.
        BubbleLayout bubbleLayout = new BubbleLayout(context);
        bubbleLayout.setBubbleColor(Color.WHITE);
        bubbleLayout.setLookLength(Util.dpToPx(context, 5));
        bubbleLayout.setLookWidth(Util.dpToPx(context, 8));
        bubbleLayout.setShadowColor(UiUtils.getColor(R.color.deep_gray));
        bubbleLayout.setBubbleRadius(Util.dpToPx(context, 2));
        // Inflated with no parent, so the root's layout params are not applied; the dialog hosts
        // it instead.
        View view = LayoutInflater.from(context).inflate(R.layout.popu_game_kefu, null);
        // The negative Y offset lifts the bubble toward the anchor; for example, 3 dp at density
        // 2.0 moves it 6 px up.
        new BubbleDialog(context)
                .setBubbleContentView(view)
                .setClickedView(anchorView)
                .setBubbleLayout(bubbleLayout)
                .setOffsetY(-UiUtils.dpToPx(offset))
                .setTransParentBackground()
                .setPosition(BubbleDialog.Position.BOTTOM)
                .show();
        return view;
    }
}
