/*
 * Static helpers that decode an image file, shrink a bitmap to fit a box, write a bitmap as a JPEG
 * file and turn one into a PNG byte stream; none of them recycles the bitmap it is given.
 */
package com.dalmeZo.oem.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class BitmapUtils {

    public static Bitmap decodePath(String path) {
        // BitmapFactory.decodeFile decodes at full size and returns null when the file is missing
        // or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Scales down to fit within maxWidth x maxHeight, keeping the aspect ratio; returns the same
     * bitmap when it already fits.
     */
    public static Bitmap createScaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The smaller ratio decides: 1000x500 into 400x400 gives min(0.4, 0.8) = 0.4 and a 400x200
        // result.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max keeps each side at least one pixel: 10000x1 into 400x400 scales by 0.04, and
        // the height round(0.04) = 0 becomes 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    public static boolean saveBitmapToPath(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // JPEG at quality 90; the result is compress's own success flag. A path that cannot be
            // opened throws FileNotFoundException, an IOException, so the method returns false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // out stays null when opening failed, and then there is nothing to close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static InputStream bitmap2InputStream(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and transparency is kept; the
        // whole encoded image sits in memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
