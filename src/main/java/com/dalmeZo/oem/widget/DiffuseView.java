/*
 * Animates filled circles that grow from the view's centre and fade out, with each onDraw
 * advancing the state by one frame. mWidths and mAlphas are parallel lists holding one radius and
 * one alpha per circle, oldest first; start seeds one circle and stop clears both. Each draw
 * schedules the next frame until stop sets mIsDiffuse to false.
 */
package com.dalmeZo.oem.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩散波纹：start() 后圆环从中心向外扩散并逐渐变淡，stop() 停止
 */
public class DiffuseView extends View {

    static final int MAX_ALPHA = 255;
    static final int ALPHA_STEP = 5;
    /**
     * A new ring starts when the newest one has grown this far.
     */
    static final int RING_GAP = 60;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> mWidths = new ArrayList<>();
    private final List<Integer> mAlphas = new ArrayList<>();
    private boolean mIsDiffuse;

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#F5A623"));
    }

    public boolean isDiffuse() {
        return mIsDiffuse;
    }

    public void start() {
        mIsDiffuse = true;
        if (mWidths.isEmpty()) {
            mWidths.add(0);
            mAlphas.add(MAX_ALPHA);
        }
        invalidate();
    }

    public void stop() {
        mIsDiffuse = false;
        mWidths.clear();
        mAlphas.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIsDiffuse) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < mWidths.size(); i++) {
            int alpha = mAlphas.get(i);
            int width = mWidths.get(i);
            mPaint.setAlpha(alpha);
            canvas.drawCircle(cx, cy, width, mPaint);
            // Each frame lowers alpha by 5, so a circle lasts 51 frames, and grows the radius by 1
            // + (255 - alpha) / 50 with the alpha from before the frame: by 1 for ten frames, then
            // by 2, then by 3, reaching 60 after 30 frames.
            mAlphas.set(i, Math.max(0, alpha - ALPHA_STEP));
            mWidths.set(i, width + 1 + (MAX_ALPHA - alpha) / 50);
        }
        // All circles fade at the same rate and start on different frames, so only the oldest can
        // reach 0 in a given frame.
        if (mAlphas.get(0) == 0) {
            mWidths.remove(0);
            mAlphas.remove(0);
        }
        // A new circle starts when the newest one reaches RING_GAP, which is every 30 frames, or
        // when the removal has emptied the list.
        if (mWidths.isEmpty() || mWidths.get(mWidths.size() - 1) >= RING_GAP) {
            mWidths.add(0);
            mAlphas.add(MAX_ALPHA);
        }
        postInvalidateOnAnimation();
    }
}
