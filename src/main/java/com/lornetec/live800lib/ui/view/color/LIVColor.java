package com.lornetec.live800lib.ui.view.color;

import android.content.Context;

/**
 * Written for this project (the live800 SDK core is not in the tree): the chat theme colour that
 * ActionbarView paints its title bar with, as a "#RRGGBB" string. The app's colour resource
 * liv_theme_color wins when it exists.
 */
public class LIVColor {

    private static final String DEFAULT_THEME_COLOR = "#2B8CE8";

    public static String getThemeColor(Context context) {
        int id = context.getResources().getIdentifier("liv_theme_color", "color", context.getPackageName());
        if (id == 0) {
            return DEFAULT_THEME_COLOR;
        }
        return String.format("#%06X", 0xFFFFFF & context.getResources().getColor(id));
    }
}
