// Stand-in for HappyBubble 1.1.x (com.xujiaji.happybubble), which no registry serves: a dialog that
// shows a content view inside a BubbleLayout next to the clicked view, on the given side of it.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Setters only store the content view, anchor, layout, side and vertical offset. show() builds the
 * bubble and gives it the opposite look, so TOP (1) becomes (1+2)%4 = 3, BOTTOM, and the triangle
 * points back at the clicked view. It then measures the bubble and sets the window's top-left
 * corner from the clicked view's screen position. Without a clicked view, the window keeps its
 * default placement.
 */
public class BubbleDialog extends Dialog {
    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private View contentView;
    private View clickedView;
    private BubbleLayout bubbleLayout;
    private Position position = Position.TOP;
    private int offsetY;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public BubbleDialog setBubbleContentView(View view) {
        contentView = view;
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout layout) {
        bubbleLayout = layout;
        return this;
    }

    public BubbleDialog setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /** No dimming behind the bubble. */
    public BubbleDialog setTransParentBackground() {
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return this;
    }

    public BubbleDialog setPosition(Position position) {
        this.position = position;
        return this;
    }

    @Override
    public void show() {
        if (bubbleLayout == null) {
            bubbleLayout = new BubbleLayout(getContext());
        }
        bubbleLayout.setLook(BubbleLayout.Look.values()[(position.ordinal() + 2) % 4]);
        if (contentView != null && contentView.getParent() == null) {
            bubbleLayout.addView(contentView);
        }
        setContentView(bubbleLayout);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (clickedView != null) {
                int[] location = new int[2];
                clickedView.getLocationOnScreen(location);
                bubbleLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int width = bubbleLayout.getMeasuredWidth();
                int height = bubbleLayout.getMeasuredHeight();
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.TOP | Gravity.START;
                int centerX = location[0] + clickedView.getWidth() / 2;
                int centerY = location[1] + clickedView.getHeight() / 2;
                switch (position) {
                    case BOTTOM:
                        params.x = centerX - width / 2;
                        params.y = location[1] + clickedView.getHeight() + offsetY;
                        break;
                    case TOP:
                        params.x = centerX - width / 2;
                        params.y = location[1] - height + offsetY;
                        break;
                    case LEFT:
                        params.x = location[0] - width;
                        params.y = centerY - height / 2 + offsetY;
                        break;
                    default:
                        params.x = location[0] + clickedView.getWidth();
                        params.y = centerY - height / 2 + offsetY;
                        break;
                }
                window.setAttributes(params);
            }
        }
        super.show();
    }
}
