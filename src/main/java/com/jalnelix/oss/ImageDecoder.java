/*
 * Turns an image stream into a Bitmap scaled down to fit a target ImageView. decodeStream reads
 * the whole stream into memory with readStream and hands the bytes to decodeSampled. decodeSampled
 * makes two BitmapFactory passes over the same bytes: the first reads only the image size, and the
 * second decodes the pixels. The second pass uses a power-of-two sample size from
 * calculateInSampleSize, based on the view's current width and height.
 */
package com.jalnelix.oss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageDecoder {

    private int height;
    private int width;

    private ImageView imageView;

    public ImageDecoder(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Copies the stream to its end in 1024-byte chunks and returns every byte. The input stream is
     * not closed here, so the caller still owns it.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {

        byte[] buffer = new byte[1024];
        int len = -1;

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }

        outputStream.close();
        return outputStream.toByteArray();

    }

    /**
     * 计算imagesize
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 4000x3000 image and a 500x400 request give halves of 2000 and 1500. Sample 1
        // gives 2000>500 and 1500>400, so it goes to 2. Then 1000>500 and 750>400, so it goes to
        // 4. Then 375 is not above 400, so the loop stops at 4 and the image decodes to 1000x750.
        // The loop doubles only while both halved sides stay above the request, so the result is
        // never smaller than requested.
        int inSampleSize;
        final int w = options.outWidth;
        final int h = options.outHeight;
        if (h > reqHeight || w > reqWidth) {
            final int halfHeight = h / 2;
            final int halfWidth = w / 2;
            for (inSampleSize = 1; halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth; inSampleSize *= 2) {
            }
        } else {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    public Bitmap decodeSampled(byte[] bytes) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag set, the decode fills only outWidth and outHeight and allocates no
        // pixels, so its return value is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        int h = height;
        int w = width;

        // A view's current size replaces the height and width fields as the target.
        if (imageView != null) {
            h = imageView.getHeight();
            w = imageView.getWidth();
        }

        // With no size known (no view, or one not laid out yet) the image is decoded at full size.
        if (w > 0 || h > 0) {
            options.inSampleSize = calculateInSampleSize(options, w, h);
        }

        // Logs the source size, the target size and the chosen sample size, each under its own
        // tag.
        Log.d("ImageHeight", String.valueOf(options.outHeight));
        Log.d("ImageWidth", String.valueOf(options.outWidth));
        Log.d("Height", String.valueOf(h));
        Log.d("Width", String.valueOf(w));
        Log.d("SampleSize", String.valueOf(options.inSampleSize));

        // Must be cleared before the second decode, or that decode would again return only bounds
        // and no bitmap.
        options.inJustDecodeBounds = false;

        // Decodes at about outWidth/inSampleSize by outHeight/inSampleSize. BitmapFactory returns
        // null if the bytes cannot be decoded as an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }


    public Bitmap decodeStream(InputStream inputStream) throws IOException {
        return decodeSampled(readStream(inputStream));
    }


}
