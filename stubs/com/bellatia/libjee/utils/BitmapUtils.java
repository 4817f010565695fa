// Stands in for the maker's helper library com.bellatia.libjee (bitmap helpers), rewritten from its callers.
package com.bellatia.libjee.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {
    /** Bounds of the image file, or null when it is not a readable image. */
    public static Rect getImageBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0 ? new Rect(0, 0, options.outWidth, options.outHeight) : null;
    }

    public static Bitmap loadBitmap(String path) {
        return loadBitmap(path, 1);
    }

    /** Decodes the file subsampled by inSampleSize; null when it is missing or unreadable. */
    public static Bitmap loadBitmap(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Scales down to fit maxWidth x maxHeight keeping the aspect ratio; returns src when it fits already. */
    public static Bitmap scaleBitmap(Bitmap src, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / src.getWidth(), (float) maxHeight / src.getHeight());
        if (scale >= 1)
            return src;
        return Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * scale), Math.round(src.getHeight() * scale), true);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    /** Draws the view into a bitmap and saves it. */
    public static boolean saveViewToFile(View view, String path, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        boolean saved = save(bitmap, path, format);
        bitmap.recycle();
        return saved;
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
