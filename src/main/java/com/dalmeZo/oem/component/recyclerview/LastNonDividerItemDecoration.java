/*
 * DividerItemDecoration variant that draws no divider and reserves no space after the adapter's
 * last item. It keeps its own reference to the drawable given to setDrawable. Until one is set,
 * onDraw leaves drawing to the base class, while getItemOffsets already applies the last-item
 * rule.
 */
package com.dalmeZo.oem.component.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分割线，最后一项下面不画
 */
public class LastNonDividerItemDecoration extends DividerItemDecoration {

    /**
     * Set only through setDrawable. While it is null, onDraw defers to the base class, which then
     * draws a divider after the last item too.
     */
    private Drawable mDivider;

    private final int mOrientation;

    /**
     * Reused for every child so onDraw allocates nothing per frame.
     */
    private final Rect mBounds = new Rect();

    public LastNonDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        mOrientation = orientation;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        super.setDrawable(drawable);
        mDivider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            super.onDraw(c, parent, state);
            return;
        }
        c.save();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The last item gets no divider; every other visible child gets one.
            if (isLast(parent, child, state)) {
                continue;
            }
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == VERTICAL) {
                // The divider fills the bottom of the child's decorated bounds and follows any
                // running translation, so it moves with animated items. For example, bottom 300
                // with a 2 px drawable gives top 298.
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                int top = bottom - mDivider.getIntrinsicHeight();
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                // Same rule along the horizontal axis: the divider occupies the right edge of the
                // bounds, as wide as the drawable.
                int right = mBounds.right + Math.round(child.getTranslationX());
                int left = right - mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(parent, view, state)) {
            // Zero offsets leave no gap for the divider that is not drawn.
            outRect.set(0, 0, 0, 0);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    private boolean isLast(RecyclerView parent, View child, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        // NO_POSITION covers views that are being removed. The count from state belongs to the
        // current layout pass; with 5 items, position 4 is last.
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }
}
