/*
 * Returns a copy of a bitmap clipped to a rectangle with some or all corners rounded. applyShape
 * paints an opaque black mask onto a new transparent ARGB_8888 bitmap of the same size, picking
 * one draw helper by the borderType code. It then draws the source over the mask with SRC_IN, so
 * only pixels under the mask keep their colour. Each helper builds its mask from plain rectangles
 * that cover the square edges plus a rounded rectangle of radius ra, which is used as given in
 * pixels with no density conversion. On any exception the source bitmap itself is returned.
 */
package com.quavitec.ag.a03.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapShapeMask {

    /**
     * Rounds both left corners: the rounded rect is 2*ra wide and spans the full height, and the
     * plain rect from x=ra to w covers the rounded rect's right-hand corners. For example, w=100,
     * h=50, ra=10 gives a plain part of 10..100 and a rounded part of 0..20.
     */
    private static void drawLeftRounded(Canvas canvas, Paint paint, int ra, int w, int h) {
        Rect rect = new Rect(ra, 0, w, h);
        canvas.drawRect(rect, paint);
        RectF rectF = new RectF(0, 0, ra * 2, h);
        canvas.drawRoundRect(rectF, ra, ra, paint);
    }

    /**
     * Mirror of drawLeftRounded: the plain rect ends at w-ra and covers the left corners of the
     * 2*ra wide rounded strip at the right edge.
     */
    private static void drawRightRounded(Canvas canvas, Paint paint, int ra, int w, int h) {
        Rect rect = new Rect(0, 0, w - ra, h);
        canvas.drawRect(rect, paint);
        RectF rectF = new RectF(w - ra * 2, 0, w, h);
        canvas.drawRoundRect(rectF, ra, ra, paint);
    }

    /**
     * The plain rect starts at y=ra and hides the lower corners of the 2*ra tall rounded strip
     * along the top.
     */
    private static void drawTopRounded(Canvas canvas, Paint paint, int ra, int w, int h) {
        Rect rect = new Rect(0, ra, w, h);
        canvas.drawRect(rect, paint);
        RectF rectF = new RectF(0, 0, w, ra * 2);
        canvas.drawRoundRect(rectF, ra, ra, paint);
    }

    /**
     * Only the top-left corner stays rounded: the rounded rect (0,0,w/2,2ra) has four round
     * corners, and rect2, from w/2-2ra to w at full height, covers its right-hand ones. For
     * example, w=100, h=60, ra=10 gives a rounded part of 0..50 x 0..20 and rect2 of 30..100. The
     * corner stays intact only while w/2-2ra is at least ra, which holds here since 30 >= 10.
     */
    private static void drawTopLeftRounded(Canvas canvas, Paint paint, int ra, int w, int h) {
        Rect rect = new Rect(0, ra, w, h);
        canvas.drawRect(rect, paint);
        int ww = w / 2;
        int raX2 = ra * 2;
        RectF rectF = new RectF(0, 0, ww, raX2);
        canvas.drawRoundRect(rectF, ra, ra, paint);
        Rect rect2 = new Rect(ww - raX2, 0, w, h);
        canvas.drawRect(rect2, paint);
    }

    /**
     * The rounded rect sits from w/2-2ra to w along the top, and rect2 (0,0,w/2,h) covers its left
     * corners, which lie between w/2-2ra and w/2-ra, so only the top-right corner stays round.
     */
    private static void drawTopRightRounded(Canvas canvas, Paint paint, int ra, int w, int h) {
        Rect rect = new Rect(0, ra, w, h);
        canvas.drawRect(rect, paint);
        int ww = w / 2;
        int raX2 = ra * 2;
        RectF rectF = new RectF(ww - raX2, 0, w, raX2);
        canvas.drawRoundRect(rectF, ra, ra, paint);
        Rect rect2 = new Rect(0, 0, ww, h);
        canvas.drawRect(rect2, paint);
    }

    /**
     * The plain rect stops at h-ra and hides the upper corners of the 2*ra tall rounded strip
     * along the bottom.
     */
    private static void drawBottomRounded(Canvas canvas, Paint paint, int ra, int w, int h) {
        Rect rect = new Rect(0, 0, w, h - ra);
        canvas.drawRect(rect, paint);
        RectF rectF = new RectF(0, h - ra * 2, w, h);
        canvas.drawRoundRect(rectF, ra, ra, paint);
    }


    /**
     * Bottom counterpart of drawTopLeftRounded: rect2 starts at w/2-2ra and covers the rounded
     * rect's right corners and the bottom-right square corner, leaving only bottom-left round.
     */
    private static void drawBottomLeftRounded(Canvas canvas, Paint paint, int ra, int w, int h) {
        Rect rect = new Rect(0, 0, w, h - ra);
        canvas.drawRect(rect, paint);
        int raX2 = ra * 2;
        int hMinusRaX2 = h - raX2;
        int ww = w / 2;
        RectF rectF = new RectF(0, hMinusRaX2, ww, h);
        canvas.drawRoundRect(rectF, ra, ra, paint);
        Rect rect2 = new Rect(ww - raX2, hMinusRaX2, w, h);
        canvas.drawRect(rect2, paint);
    }

    /**
     * The rounded rect spans w/2..w in the bottom band, and rect2 runs up to w/2+2ra, covering its
     * left corners. The bottom-right corner stays round only while w/2+2ra is no more than w-ra.
     */
    private static void drawBottomRightRounded(Canvas canvas, Paint paint, int ra, int w, int h) {
        Rect rect = new Rect(0, 0, w, h - ra);
        canvas.drawRect(rect, paint);
        int ww = w / 2;
        int raX2 = ra * 2;
        int hMinusRaX2 = h - raX2;
        RectF rectF = new RectF(ww, hMinusRaX2, w, h);
        canvas.drawRoundRect(rectF, ra, ra, paint);
        Rect rect2 = new Rect(0, hMinusRaX2, ww + raX2, h);
        canvas.drawRect(rect2, paint);
    }

    /**
     * Used for every borderType not matched in applyShape, so an unknown code rounds all four
     * corners.
     */
    private static void drawAllRounded(Canvas canvas, Paint paint, int ra, int w, int h) {
        RectF rectF = new RectF(0, 0, w, h);
        canvas.drawRoundRect(rectF, ra, ra, paint);
    }

    public static Bitmap applyShape(int borderType, Bitmap srcBitmap, int roundDp) {
        try {
            int w = srcBitmap.getWidth();
            int h = srcBitmap.getHeight();
            int ra = roundDp;
            // Throws for a zero width or height; the catch below then hands back the source
            // unchanged, and a null source ends the same way, returning null.
            Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            // Starts from full transparency so everything outside the mask ends with zero alpha.
            canvas.drawARGB(0, 0, 0, 0);

            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Only the paint's alpha matters to SRC_IN; black at full opacity makes the mask
            // solid, while anti-aliasing leaves partial alpha along the curves.
            paint.setColor(Color.BLACK);


            // The codes are compared exactly as they stand; any other value falls through to the
            // all-rounded mask.
            if (547120 == borderType) {
                drawTopRounded(canvas, paint, ra, w, h);
            } else if (647120 == borderType) {
                drawLeftRounded(canvas, paint, ra, w, h);
            } else if (747120 == borderType) {
                drawRightRounded(canvas, paint, ra, w, h);
            } else if (847120 == borderType) {
                drawBottomRounded(canvas, paint, ra, w, h);
            } else if (1247120 == borderType) {
                drawBottomLeftRounded(canvas, paint, ra, w, h);
            } else if (1347120 == borderType) {
                drawBottomRightRounded(canvas, paint, ra, w, h);
            } else if (1147120 == borderType) {
                drawTopRightRounded(canvas, paint, ra, w, h);
            } else if (1047120 == borderType) {
                drawTopLeftRounded(canvas, paint, ra, w, h);
            } else {
                drawAllRounded(canvas, paint, ra, w, h);
            }

            // SRC_IN keeps source pixels only where the mask has alpha, scaled by that alpha, so
            // the anti-aliased mask edges come out partly transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Rect rect = new Rect(0, 0, w, h);
            canvas.drawBitmap(srcBitmap, rect, rect, paint);
            return output;
        } catch (Exception e) {
        }
        return srcBitmap;
    }
}
