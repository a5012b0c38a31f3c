// Stand-in for HappyBubble 1.1.x (com.xujiaji.happybubble), which no registry serves: a frame drawn as
// a rounded bubble with a small triangle ("look") on one side pointing at the view it belongs to.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * A frame that pads each side by half the corner radius, plus the triangle's length on the look's
 * side. onDraw unions a rounded body with a triangle centred on that side, then draws this shape
 * with a shadow under the children.
 */
public class BubbleLayout extends FrameLayout {
    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Look look = Look.TOP;
    private int bubbleColor = Color.WHITE;
    private int shadowColor = Color.GRAY;
    private int lookLength;
    private int lookWidth;
    private int bubbleRadius;

    public BubbleLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        lookLength = Util.dpToPx(context, 12);
        lookWidth = Util.dpToPx(context, 14);
        bubbleRadius = Util.dpToPx(context, 8);
        updatePadding();
    }

    public void setLook(Look look) {
        this.look = look;
        updatePadding();
    }

    public void setBubbleColor(int color) {
        bubbleColor = color;
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    public void setLookLength(int length) {
        lookLength = length;
        updatePadding();
    }

    public void setLookWidth(int width) {
        lookWidth = width;
        invalidate();
    }

    public void setBubbleRadius(int radius) {
        bubbleRadius = radius;
        invalidate();
    }

    private void updatePadding() {
        int pad = bubbleRadius / 2;
        setPadding(pad + (look == Look.LEFT ? lookLength : 0), pad + (look == Look.TOP ? lookLength : 0),
                pad + (look == Look.RIGHT ? lookLength : 0), pad + (look == Look.BOTTOM ? lookLength : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        RectF body = new RectF(look == Look.LEFT ? lookLength : 0, look == Look.TOP ? lookLength : 0,
                w - (look == Look.RIGHT ? lookLength : 0), h - (look == Look.BOTTOM ? lookLength : 0));
        path.reset();
        path.addRoundRect(body, bubbleRadius, bubbleRadius, Path.Direction.CW);
        float half = lookWidth / 2f;
        switch (look) {
            case TOP:
                triangle(w / 2 - half, body.top, w / 2, 0, w / 2 + half, body.top);
                break;
            case BOTTOM:
                triangle(w / 2 - half, body.bottom, w / 2, h, w / 2 + half, body.bottom);
                break;
            case LEFT:
                triangle(body.left, h / 2 - half, 0, h / 2, body.left, h / 2 + half);
                break;
            default:
                triangle(body.right, h / 2 - half, w, h / 2, body.right, h / 2 + half);
                break;
        }
        paint.setColor(bubbleColor);
        paint.setShadowLayer(bubbleRadius / 2f, 0, 0, shadowColor);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    private void triangle(float x1, float y1, float x2, float y2, float x3, float y3) {
        Path look = new Path();
        look.moveTo(x1, y1);
        look.lineTo(x2, y2);
        look.lineTo(x3, y3);
        look.close();
        path.op(look, Path.Op.UNION);
    }
}
