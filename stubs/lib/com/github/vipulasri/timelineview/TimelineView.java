// Stand-in for TimelineView 1.1.x (com.github.vipulasri:timelineview), which no registry here serves:
// a step of a horizontal timeline, a marker drawable between a start line and an end line, each line
// drawn in its colour. Only the members the app calls (setMarker/getMarker, setStartLineColor,
// setEndLineColor) and the library's line-type constants.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    public static final int LineType_NORMAL = 0;
    public static final int LineType_BEGIN = 1;
    public static final int LineType_END = 2;
    public static final int LineType_ONLYONE = 3;

    private Drawable marker;
    private int startLineColor = Color.GRAY;
    private int endLineColor = Color.GRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4f);
    }

    public Drawable getMarker() {
        return marker;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    /** Colour of the line before the marker; viewType is one of the LineType constants. */
    public void setStartLineColor(int color, int viewType) {
        startLineColor = color;
        invalidate();
    }

    /** Colour of the line after the marker. */
    public void setEndLineColor(int color, int viewType) {
        endLineColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight(), size = Math.min(w, h), cx = w / 2, cy = h / 2;
        paint.setColor(startLineColor);
        canvas.drawLine(0, cy, cx - size / 2f, cy, paint);
        paint.setColor(endLineColor);
        canvas.drawLine(cx + size / 2f, cy, w, cy, paint);
        if (marker != null) {
            marker.setBounds(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
            marker.draw(canvas);
        }
    }
}
