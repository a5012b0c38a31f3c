package com.lornetec.live800lib.ui.view.color;

import android.content.Context;

/**
 * Written for this project (the live800 SDK core is not in the tree): the chat theme colour that
 * ActionbarView paints its title bar with, as a "#RRGGBB" string.
 */
public class LIVColor {

    private static final String THEME_COLOR = "#2B8CE8";

    public static String getThemeColor(Context context) {
        return THEME_COLOR;
    }
}
