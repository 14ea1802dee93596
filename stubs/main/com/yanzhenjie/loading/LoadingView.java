/*
 * Stand-in for com.yanzhenjie:loading 1.0.2 (LoadingView), which recyclerview-swipe 1.1.4's DefaultLoadMoreView
 * inflates ("load more" footer of the paged lists). That artifact was served only from JCenter and is not on Maven
 * Central. Only what the footer uses: the XML constructor and setCircleColors; it draws three dots in those colours.
 */
package com.yanzhenjie.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] mColors = {Color.GRAY, Color.GRAY, Color.GRAY};
    private final float mDotRadius;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotRadius = 4 * context.getResources().getDisplayMetrics().density;
    }

    public void setCircleColors(int first, int second, int third) {
        mColors[0] = first;
        mColors[1] = second;
        mColors[2] = third;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mDotRadius * 10);
        int height = (int) (mDotRadius * 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / 3f;
        for (int i = 0; i < mColors.length; i++) {
            mPaint.setColor(mColors[i]);
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, mDotRadius, mPaint);
        }
    }
}
