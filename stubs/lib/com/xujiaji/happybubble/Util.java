// Stand-in for HappyBubble 1.1.x (com.xujiaji.happybubble), which no registry serves: dp to pixels.
package com.xujiaji.happybubble;

import android.content.Context;

public class Util {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
