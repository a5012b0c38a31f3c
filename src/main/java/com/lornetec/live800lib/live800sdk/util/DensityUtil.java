package com.lornetec.live800lib.live800sdk.util;

import android.content.Context;

/**
 * Written for this project (the live800 SDK core is not in the tree): dp to pixel conversion for
 * the chat bubbles.
 */
public class DensityUtil {

    /** Rounds to the nearest pixel: 16 dp at density 2 gives 32 px. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
