/*
 * Draws a code string onto a 240x80 bitmap: a light grey fill, each character in a random dark
 * colour with random skew and height, then four random lines. A single lazily created instance
 * keeps one Random for all calls.
 */
package com.dalmeZo.oem.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：把服务器给的验证码画成带干扰线的图片
 */
public class CodeUtils {

    static final int WIDTH = 240;
    static final int HEIGHT = 80;
    static final int FONT_SIZE = 48;
    static final int LINE_COUNT = 4;

    private static CodeUtils sInstance;

    private final Random mRandom = new Random();

    public static CodeUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CodeUtils();
        }
        return sInstance;
    }

    public Bitmap createBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        if (code != null && code.length() > 0) {
            // The width is split into length + 1 slots: a 4-character code gets step 48 and left
            // edges x = 24, 72, 120, 168, leaving room for the last glyph.
            float step = (float) WIDTH / (code.length() + 1);
            for (int i = 0; i < code.length(); i++) {
                paint.setColor(randomColor());
                // nextInt(11) / 10 - 0.5 gives a skew from -0.5 to 0.5 in steps of 0.1.
                paint.setTextSkewX(mRandom.nextInt(11) / 10f - 0.5f);
                // Baseline is 40 + 16 plus a random -5..5, so it falls between 51 and 61 on the
                // 80-pixel height.
                canvas.drawText(String.valueOf(code.charAt(i)), step * i + step / 2,
                        HEIGHT / 2f + FONT_SIZE / 3f + mRandom.nextInt(11) - 5, paint);
            }
        }
        paint.setTextSkewX(0);
        paint.setStrokeWidth(2);
        // Lines are drawn after the text so they cross it; a null or empty code still gets the
        // background and the lines.
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT),
                    mRandom.nextInt(WIDTH), mRandom.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // Each channel stays below 160, keeping text and lines darker than the 238 grey
        // background.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }
}
