/*
 * Wraps a nine-patch drawable and draws it over an area larger than this drawable's own bounds.
 * The area grows by half the nine-patch padding on each side, so the padded edges can spill
 * outside the view. Drawing, alpha, color filter and opacity are all forwarded to the wrapped
 * drawable. The padding is read once, in the constructor.
 */
package com.dalmeZo.oem.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalmeZo.oem.common.DLog;

/**
 * Drawable容器，在NinePatchDrawable的基础上添加Padding，为View提供更合适的大小
 */
public class NinePatchDrawableContainer extends Drawable {

    NinePatchDrawable mNinePatchDrawable;
    Rect mRect = new Rect();

    public NinePatchDrawableContainer(NinePatchDrawable drawable) {
        // mutate() gives this wrapper its own state, so the alpha, color filter and bounds set
        // here don't change other drawables loaded from the same resource.
        this.mNinePatchDrawable = (NinePatchDrawable) drawable.mutate();
        this.mNinePatchDrawable.getPadding(mRect);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        mNinePatchDrawable.draw(canvas);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
       super.setBounds(left, top, right, bottom);
        // Each side moves outward by half that side's padding, using integer division. For
        // example, with padding left 20 and top 7 and bounds (100, 50, 300, 150), the left edge
        // goes to 90 and the top edge to 47, since 7 / 2 is 3.
        mNinePatchDrawable.setBounds(left - mRect.left / 2, top - mRect.top / 2, right + mRect.right / 2, bottom + mRect.bottom / 2);
        DLog.e("TAG", "getBounds: " + mNinePatchDrawable.getBounds()  );

        DLog.e("TAG", "mRect: " +  mRect );
    }

    @Override
    public void setAlpha(int alpha) {
        mNinePatchDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mNinePatchDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mNinePatchDrawable.getOpacity();
    }
}
