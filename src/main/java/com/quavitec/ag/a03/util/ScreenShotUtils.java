/*
 * Captures the activity's window by drawing its decor view into a full-size ARGB_8888 bitmap. The
 * bitmap is written as a PNG file, named with the current milliseconds, into the pictures path
 * that PathUtils provides.
 */
package com.quavitec.ag.a03.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selsaren.library.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves what the activity shows as a PNG in the shared Pictures directory. */
public final class ScreenShotUtils {
    private ScreenShotUtils() {
    }

    /** The saved file's path, or null when nothing could be saved. */
    public static String saveScreenShot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A decor view that has not been laid out has zero size, and createBitmap throws on a zero
        // width or height.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(PathUtils.getExternalPicturesPath(), "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.logError("ScreenShotUtils", "save failed", e);
            return null;
        } finally {
            // Recycling in finally frees the bitmap's pixel memory whether the save succeeded or
            // failed.
            bitmap.recycle();
        }
    }
}
