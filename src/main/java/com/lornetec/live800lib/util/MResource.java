package com.lornetec.live800lib.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Written for this project (the live800 SDK core is not in the tree): looks the SDK's resources
 * up by name in the host app's package, so the views work with whatever R the app was built with.
 */
public class MResource {

    /** @param className "id", "layout", "drawable", ...; gives 0 when there is no such resource */
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }

    /**
     * The attribute array of a declare-styleable, read from the app's R.styleable (styleable
     * arrays have no resource id, so getIdentifier cannot find them). Null when there is none.
     */
    public static int[] getStyleableIdByName(Context context, String className, String name) {
        try {
            Class<?> styleable = Class.forName(context.getPackageName() + ".R$" + className);
            Field field = styleable.getField(name);
            return (int[]) field.get(null);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | ClassCastException e) {
            return null;
        }
    }
}
