/*
 * A Glide BitmapTransformation that scales its pixel argument by the system display density once,
 * at construction. For each bitmap Glide passes in, it hands the stored level and radius to
 * BitmapShapeMask.applyShape and returns that result.
 */
package com.quavitec.ag.a03.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 自定义形状
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * Each instance keeps its own radius and level.
     */
    private float blurRadiusPx;
    private int blurLevel;
    public BlurTransformation(Context context, int px, int blurLevel) {
        super(context);
        // Uses the system display density, not the passed context's; for example, 10 at density
        // 3.0 gives 30.0, which is truncated to 30 when applied.
        blurRadiusPx = px * Resources.getSystem().getDisplayMetrics().density;
        this.blurLevel = blurLevel;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return blur(pool, toTransform);
    }

    private Bitmap blur(BitmapPool pool, Bitmap toTransform) {
        // A null input is passed back as null instead of reaching applyShape.
        if (toTransform == null) {
            return null;
        }
        return BitmapShapeMask.applyShape(blurLevel,toTransform, (int)blurRadiusPx);
    }

    @Override
    public String getId() {
        // Glide keys cached results by this id, built from the class name and the rounded radius
        // only.
        return getClass().getName() + Math.round(blurRadiusPx);
    }
}
