/*
 * Makes circular bitmaps and saves bitmaps as JPEG files for the device gallery; the methods share
 * no state. createScaledCircleBitmap decodes a drawable resource, scales it to a square twice the
 * radius wide and hands it to createCircleImage. createCircleImage masks the centred square of any
 * bitmap to a circle. saveImageToGallery writes a JPEG under a folder on external storage,
 * registers it with the media store and broadcasts a scan request for it.
 */
package com.selsaren.library.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class BitmapUtil {

    //生成圆形bitmap
    @Nullable
    public static Bitmap createScaledCircleBitmap(Context context, int radius, int resId){
        // A null decode result is returned as is, without scaling.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),resId);
        if (bitmap == null) {
            return null;
        }
        // Scaling ignores aspect ratio and skips filtering: radius 50 gives a 100x100 bitmap, so
        // the circle crop then covers the whole image.
        bitmap = Bitmap.createScaledBitmap(bitmap,radius * 2,radius * 2,false);
        return createCircleImage(bitmap);
    }

    // 根据原图裁剪出圆形图片
    @Nullable
    public static Bitmap createCircleImage(Bitmap source) {
        if (source == null) {
            return null;
        }

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The output is a square of the shorter side: a 300x200 source gives a 200x200 target.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(target);
        // The opaque circle drawn first acts as the mask, because SRC_IN keeps source pixels only
        // where it is, leaving the corners transparent.
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Negative offsets centre the source on the square: for 300x200, diffX is 50 and diffY 0,
        // so source columns 50 to 249 are kept.
        float diffX = (source.getWidth() - size) / 2.0F;
        float diffY = (source.getHeight() - size) / 2.0F;
        canvas.drawBitmap(source, -diffX, -diffY, paint);

        return target;
    }

    /**
     * Returns the outcome of the JPEG compress, while the media-store insert and scan broadcast
     * run whatever it reports.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "huanya";
        File path = new File(sdCardPath);
        if (!path.exists()) {
            path.mkdir();
        }
        // The file is named by the current millisecond, so saves in the same millisecond share a
        // name.
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(path, filename);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            boolean ret;
            try {
                // Quality 60 of 100 trades detail for a smaller file.
                ret = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                // Closing in finally releases the stream even if compress or flush throws, and an
                // IOException from either yields false below.
                fileOutputStream.close();
            }
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), filename, null);
            // 最后通知图库更新
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (ret) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }
}
